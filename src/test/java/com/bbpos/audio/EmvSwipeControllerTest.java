package com.bbpos.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The audio SDK driven through its public controller against the reader stand-in at the jack. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmvSwipeControllerTest {
	private static final String RANDOM = "2024061812000080";

	private final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());
	private final ReaderStandIn reader = new ReaderStandIn().install();
	private EmvSwipeController controller;

	@Before
	public void plugInAndStart() {
		Application app = RuntimeEnvironment.getApplication();
		reader.plug(app, true);
		SwipeListener listener = (SwipeListener) Proxy.newProxyInstance(SwipeListener.class.getClassLoader(),
				new Class<?>[] {SwipeListener.class}, (proxy, method, args) -> {
					if (method.getDeclaringClass() == Object.class) {
						return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "listener";
					}
					List<Object> call = new ArrayList<Object>();
					call.add(method.getName());
					if (args != null) {
						Collections.addAll(call, args);
					}
					calls.add(call.toArray());
					return null;
				});
		controller = EmvSwipeController.getInstance(app, listener);
		controller.stopReading();
		controller.requestPin();
		await("onClosed");
	}

	@After
	public void close() {
		controller.close();
		reader.remove();
	}

	@Test
	public void swipedStripeCardGivesMaskedPanAndEncryptedTrack() {
		checkCard();
		reader.present(ReaderStandIn.STRIPE_CARD);
		Object[] read = await("onCardReadResult");
		assertEquals(CardReadResult.MCR, read[1]);
		@SuppressWarnings("unchecked")
		Hashtable<String, String> data = (Hashtable<String, String>) read[2];
		assertEquals("622202*********3445", data.get("PAN"));
		assertEquals("101", data.get("serviceCode"));
		assertEquals(reader.encryptedTrack2(ReaderStandIn.STRIPE_CARD), data.get("encTrack2"));
		assertEquals(RANDOM, data.get("randomNumber"));
	}

	@Test
	public void insertedChipCardGivesMaskedPanFromItsCardData() {
		checkCard();
		reader.present(ReaderStandIn.CHIP_CARD);
		assertEquals(CardReadResult.ICC, await("onCardReadResult")[1]);
		controller.cancel();
		Object[] reply = await("onTextReply");
		assertEquals(Boolean.TRUE, reply[1]);
		Hashtable<String, String> tags = EmvSwipeController.parseTags((String) reply[2]);
		assertEquals("622848*********0018", tags.get("maskedPAN"));
		assertEquals("301231", tags.get("5F24"));
	}

	@Test
	public void badFrameIsResentAndThenReportedAsCommunicationError() {
		controller.reset();
		assertEquals(reader.csn, ((Hashtable<?, ?>) await("onReplyReceived")[1]).get("csn"));

		reader.corruptNext(1);
		controller.stop();
		assertEquals("true", ((Hashtable<?, ?>) await("onInfoTableReceived")[1]).get("isSupportedTrack2"));
		assertEquals(2, Collections.frequency(reader.heard, 0x08));

		reader.corruptNext(3);
		controller.stop();
		assertEquals(ErrorCode.COMM_ERROR, await("onErrorCode")[1]);
		assertEquals(5, Collections.frequency(reader.heard, 0x08));
	}

	private void checkCard() {
		Hashtable<String, Object> config = new Hashtable<String, Object>();
		config.put("checkCardTimeout", "120");
		config.put("checkCardMode", CardCheckMode.SWIPE_OR_INSERT);
		config.put("randomNumber", RANDOM);
		controller.setConfig(config);
		assertEquals(CardCheckMode.SWIPE_OR_INSERT, await("onCardCheckMode")[1]);
	}

	private Object[] await(String name) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			synchronized (calls) {
				for (Object[] call : calls) {
					if (call[0].equals(name)) {
						calls.remove(call);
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
