package com.bbpos.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bbpos.audio.ReaderStandIn;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The comm SDK's controller on the audio link, against the reader stand-in at the jack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderControllerTest {
	private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());
	private final ReaderStandIn reader = new ReaderStandIn().install();
	private ReaderController controller;

	@After
	public void release() {
		controller.stopAudio();
		controller.release();
		reader.remove();
	}

	@Test
	public void audioReaderAnswersTheHandshakeAndIsDrivenThroughTheAudioSdk() {
		Application app = RuntimeEnvironment.getApplication();
		reader.plug(app, true);
		ReaderDriver driver = (ReaderDriver) Proxy.newProxyInstance(ReaderDriver.class.getClassLoader(),
				new Class<?>[] {ReaderDriver.class}, (proxy, method, args) -> {
					if (method.getDeclaringClass() == Object.class) {
						return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "driver";
					}
					List<Object> call = new ArrayList<Object>();
					call.add(method.getName());
					if (args != null) {
						Collections.addAll(call, args);
					}
					calls.add(call.toArray());
					return null;
				});
		controller = new ReaderController(app, driver);
		controller.startAudio();
		controller.getDeviceInfo();
		Hashtable<?, ?> info = (Hashtable<?, ?>) await("onSecondaryTable")[1];
		assertEquals(reader.csn, info.get("csn"));
	}

	private Object[] await(String name) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (calls) {
				for (Object[] call : calls) {
					if (call[0].equals(name)) {
						return call;
					}
				}
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		List<Object> seen = new ArrayList<Object>();
		for (Object[] call : calls) {
			seen.add(call[0]);
		}
		fail(name + " was not called; calls: " + seen);
		return null;
	}
}
