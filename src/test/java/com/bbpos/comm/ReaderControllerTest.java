package com.bbpos.comm;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bbpos.audio.ListenerCalls;
import com.bbpos.audio.ReaderStandIn;

import java.util.Hashtable;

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
	private final ListenerCalls calls = new ListenerCalls();
	private final ReaderStandIn reader = new ReaderStandIn().install();
	private ReaderController controller;

	@After
	public void release() {
		// controller is set only inside the test, so every test here must assign it before this
		// runs.
		controller.stopAudio();
		controller.release();
		reader.remove();
	}

	@Test
	public void audioReaderAnswersTheHandshakeAndIsDrivenThroughTheAudioSdk() {
		Application app = RuntimeEnvironment.getApplication();
		reader.plug(app, true);
		controller = new ReaderController(app, calls.listener(ReaderDriver.class));
		// startAudio comes first, so the request goes over the audio link.
		controller.startAudio();
		controller.getDeviceInfo();
		// The answer comes as onSecondaryTable, with its table as the first argument after the
		// method name.
		Hashtable<?, ?> info = (Hashtable<?, ?>) calls.await("onSecondaryTable")[1];
		assertEquals(reader.csn, info.get("csn"));
	}
}
