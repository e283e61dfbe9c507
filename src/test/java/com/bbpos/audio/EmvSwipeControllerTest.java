package com.bbpos.audio;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Collections;
import java.util.Hashtable;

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
	/**
	 * Passed in the card-check config and expected back unchanged as randomNumber in the stripe
	 * card's result.
	 */
	private static final String RANDOM = "2024061812000080";

	private final ListenerCalls calls = new ListenerCalls();
	private final ReaderStandIn reader = new ReaderStandIn().install();
	private EmvSwipeController controller;

	@Before
	public void plugInAndStart() {
		Application app = RuntimeEnvironment.getApplication();
		reader.plug(app, true);
		controller = EmvSwipeController.getInstance(app, calls.listener(SwipeListener.class));
		controller.stopReading();
		controller.requestPin();
		calls.await("onClosed");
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
		Object[] read = calls.await("onCardReadResult");
		// Index 0 of a recorded call is the callback's name, so the listener's arguments start at
		// index 1.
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
		assertEquals(CardReadResult.ICC, calls.await("onCardReadResult")[1]);
		controller.cancel();
		Object[] reply = calls.await("onTextReply");
		assertEquals(Boolean.TRUE, reply[1]);
		Hashtable<String, String> tags = EmvSwipeController.parseTags((String) reply[2]);
		assertEquals("622848*********0018", tags.get("maskedPAN"));
		assertEquals("301231", tags.get("5F24"));
	}

	@Test
	public void badFrameIsResentAndThenReportedAsCommunicationError() {
		controller.reset();
		assertEquals(reader.csn, ((Hashtable<?, ?>) calls.await("onReplyReceived")[1]).get("csn"));

		// With one corrupted reply, the 0x08 request is heard twice and the info table still
		// arrives. Three more corruptions raise that count by three to 5 and end in COMM_ERROR.
		reader.corruptNext(1);
		controller.stop();
		assertEquals("true", ((Hashtable<?, ?>) calls.await("onInfoTableReceived")[1]).get("isSupportedTrack2"));
		assertEquals(2, Collections.frequency(reader.heard, 0x08));

		reader.corruptNext(3);
		controller.stop();
		assertEquals(ErrorCode.COMM_ERROR, calls.await("onErrorCode")[1]);
		assertEquals(5, Collections.frequency(reader.heard, 0x08));
	}

	/**
	 * Sets a swipe-or-insert check with timeout "120" and the fixed random number, then waits for
	 * onCardCheckMode, which must echo that mode.
	 */
	private void checkCard() {
		Hashtable<String, Object> config = new Hashtable<String, Object>();
		config.put("checkCardTimeout", "120");
		config.put("checkCardMode", CardCheckMode.SWIPE_OR_INSERT);
		config.put("randomNumber", RANDOM);
		controller.setConfig(config);
		assertEquals(CardCheckMode.SWIPE_OR_INSERT, calls.await("onCardCheckMode")[1]);
	}
}
