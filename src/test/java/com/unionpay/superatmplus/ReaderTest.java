/*
 * Drives the app, on the sample bank, through plugging in and pulling out the reader, entering the
 * reader's PIN and presenting cards. It then checks the screen, the server's terminal record and
 * the globals the script left in DataCodec. Each test gets its own Launcher and terminal record.
 * The test edits the record before app.start() and app.plug(true), so the server's check of the
 * csn sees the edited values.
 */
package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bbpos.audio.ReaderStandIn;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.DataCodec;
import com.unionpay.superatmplus.server.Bank;
import com.unionpay.superatmplus.server.Crypto;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The card reader at the audio jack, from the app's start: plugged in, its csn is checked with the
 * server, which may ask for the reader's PIN; pulled out, the app forgets it; a card read for a
 * script. A script follows the reader through vpos.isConnect (Launcher.plug).
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
	private final Launcher app = new Launcher();
	/**
	 * The bank's record for this reader, keyed by the reader's csn; needPwd and failures decide
	 * how the server answers the plug.
	 */
	private Bank.Terminal terminal;

	@Before
	public void demoReader() {
		// The lookup on the next line reads the terminals of the bank that demo() has just loaded.
		app.server.bank().demo();
		terminal = app.server.bank().terminals.get(app.reader.csn);
	}

	@After
	public void stop() {
		app.stopServer();
	}

	@Test
	public void aReaderWithoutPinOpensAndPulledOutIsForgotten() throws Exception {
		// With no PIN asked, plugging in goes straight to the connected status, with no PIN step.
		terminal.needPwd = false;
		app.start();
		app.plug(true);
		assertEquals(app.top().getString(R.string.vpos_status_text2), app.text(R.id.tv_title));
		app.settle(() -> app.top() instanceof MainMenu);
		// The script stores numbers as doubles, so the connected flag is compared as 1.0, followed
		// by the csn.
		assertEquals(Arrays.asList(1.0, app.reader.csn), script("connected"));

		// Pulling out leaves only the flag 0.0 in the list and clears both static swiper fields
		// and the engine's open flag.
		app.plug(false);
		assertEquals(Arrays.asList(0.0), script("connected"));
		assertNull(SwiperController.swiperBuffer);
		assertNull(SwiperController.bbposSwiper);
		assertEquals("0", ClientEngine.getInstance().getData("onOpenAndEnableSuccess"));
	}

	@Test
	public void theReaderPinOpensItAndAWrongOneIsReported() throws Exception {
		app.start();
		app.plug(true);
		assertTrue(app.top().findViewById(R.id.vpos_result).isShown());
		// A wrong PIN keeps the PIN panel shown and reports the remaining tries.
		app.pin("1111");
		assertEquals("密码错误，还可以输入2次", app.text(R.id.tv_msg));
		assertTrue(app.top().findViewById(R.id.vpos_result).isShown());
		// a fifth digit, tapped before the PIN is checked, is not taken
		for (char digit : "12345".toCharArray()) {
			// Each digit button is found by its resource name, btn_1 through btn_5.
			app.top().findViewById(app.top().getResources().getIdentifier("btn_" + digit, "id", app.top().getPackageName())).performClick();
		}
		// An empty pin() adds no digits, so the PIN checked is the one the loop typed.
		app.pin("");
		assertEquals(app.top().getString(R.string.vpos_status_text2), app.text(R.id.tv_title));
		app.settle(() -> app.top() instanceof MainMenu);
		assertEquals(Arrays.asList(1.0, app.reader.csn), script("connected"));
	}

	@Test
	public void theLastWrongPinLocksTheReaderAndItStaysLocked() throws Exception {
		// The failure count starts one below the limit, so the single wrong PIN in this test
		// reaches MAX_PIN_TRIES and locks the reader.
		terminal.failures = Bank.MAX_PIN_TRIES - 1;
		app.start();
		app.plug(true);
		app.pin("1111");
		assertEquals("密码错误次数过多，刷卡器已锁定，请联系客服", app.text(R.id.tv_msg));
		// Waits for the lock message to give way to the locked status title.
		app.settle(2500);
		assertEquals(app.top().getString(R.string.vpos_status_text4), app.text(R.id.tv_title));
		app.settle(() -> app.top() instanceof MainMenu);

		app.plug(false);
		// Plugged in again, the locked reader shows no PIN panel and is reported as not connected.
		app.plug(true);
		assertEquals(app.top().getString(R.string.vpos_status_text4), app.text(R.id.tv_title));
		assertFalse(app.top().findViewById(R.id.vpos_result).isShown());
		assertEquals(Arrays.asList(0.0), script("connected"));
	}

	@Test
	public void aStripeAndAChipCardGiveTheScriptTheirMaskedPanAndEncryptedTrack() throws Exception {
		terminal.needPwd = false;
		app.start();
		app.plug(true);
		app.settle(() -> app.top() instanceof MainMenu);

		app.card(ReaderStandIn.STRIPE_CARD);
		assertEquals(Arrays.asList(1.0, "622202*********3445"), script("swiped"));
		// The stripe card's encrypted track must match the reader's own encryption of that card's
		// track 2.
		assertEquals(app.reader.encryptedTrack2(ReaderStandIn.STRIPE_CARD), encrypted().get("encTrack2"));

		app.card(ReaderStandIn.CHIP_CARD);
		assertEquals(Arrays.asList(1.0, "622848*********0018"), script("swiped"));
		// The chip card is checked the other way round. Its encrypted track is decrypted with the
		// reader's key as US-ASCII, and must begin with the card's PAN followed by the fixed text.
		String track = new String(Crypto.readerDecrypt(app.reader.key, (String) encrypted().get("encTrack2")), StandardCharsets.US_ASCII);
		assertTrue(track, track.startsWith(ReaderStandIn.CHIP_CARD.pan + "D3012"));
	}

	/** The values of a list the script keeps in that global. */
	private static List<Object> script(String global) {
		d.a.a.c.g list = (d.a.a.c.g) DataCodec.getInstance().getGlobal(global);
		List<Object> values = new ArrayList<Object>();
		// The loop reads indices 1 through length() inclusive, in order, so the returned list has
		// length() entries.
		for (int i = 1; i <= list.length(); i++) {
			values.add(list.get(i));
		}
		return values;
	}

	/**
	 * The global holds the last read card's encrypted fields, read by key such as encTrack2.
	 */
	private static d.a.a.c.g encrypted() {
		return (d.a.a.c.g) DataCodec.getInstance().getGlobal("encrypted");
	}
}
