/*
 * Robolectric tests that run Lua page scripts through DataCodec and check what the frame does on
 * Android. They cover five areas: shown pages bind views and clicks; goBack finishes the top
 * screen; dialogs show and report choices; sec functions encrypt and sign; and persisted data is
 * read back after an engine restart. Setup resets the engine, codec and current page, then
 * initialises the engine on a fresh BaseActivity. Script results are read back as codec globals.
 */
package com.midario.client.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.midario.client.frame.bindings.DataCodec;
import com.unionpay.superatmplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Page scripts driving screens through the frame: ui.show, widget events, ui.goBack, ui.showDialog,
 * sec, util.showMap and dm.persistent.
 */
@RunWith(RobolectricTestRunner.class)
public class ScriptPageTest {
	private BaseActivity host;

	@Before
	public void startEngine() {
		// Engine, codec and current page are cleared before a new host is built, so no page or
		// global from an earlier test is seen.
		ClientEngine.getInstance().reset();
		DataCodec.reset();
		ClientEngine.setCurrentPage(null);
		host = Robolectric.buildActivity(BaseActivity.class).setup().get();
		ClientEngine.getInstance().init(host, "3.6", "http://127.0.0.1:9/service/", "http://127.0.0.1:9/service/", "KJCZ");
	}

	private static void run(String script) throws Exception {
		DataCodec.getInstance().execute(script.getBytes("UTF-8"), false, "test");
		// Idling the main looper runs the work the script posted, such as starting a screen or
		// showing a dialog, before the test inspects it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the screen the frame asked `from` to open, as the system would. */
	private static BaseActivity opened(Activity from) {
		// Robolectric records started activities instead of launching them. The intent is only
		// peeked, not consumed, and a BaseActivity is built from it.
		Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
	}

	@Test
	public void shownPageBindsItsViewsAndAClickRunsTheHandler() throws Exception {
		run("function pressed(id) ui.setProperty('title', 'text', 'pressed ' .. id) end\n"
				+ "ui.show{ id = 'hp_page', { id = 'title', text = 'hello' }, { id = 'btnOk', onclick = pressed } }");
		BaseActivity page = opened(host);
		TextView title = (TextView) page.findViewById(R.id.title);
		assertEquals("hello", title.getText().toString());

		page.findViewById(R.id.btnOk).performClick();
		// The click calls the script function, and idling lets its setProperty reach the title
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("pressed btnOk", title.getText().toString());
		run("text = ui.readProperty('title', 'text')");
		assertEquals("pressed btnOk", DataCodec.getInstance().getGlobal("text"));
	}

	@Test
	public void goBackReturnsToThePreviousPage() throws Exception {
		run("function next() ui.show{ id = 'hp_page', { id = 'title', text = 'second' } } end\n"
				+ "ui.show{ id = 'hp_page', { id = 'btnOk', onclick = next } }");
		BaseActivity first = opened(host);
		first.findViewById(R.id.btnOk).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Kept so that first can later receive second's result the way the system would deliver
		// it.
		Intent toSecond = shadowOf(first).peekNextStartedActivityForResult().intent;
		BaseActivity second = opened(first);
		assertFalse(first.isFinishing());
		assertSame(second.getPage(), ClientEngine.getInstance().getTopPage());

		run("ui.goBack('1')");
		assertTrue(second.isFinishing());
		assertSame(first.getPage(), ClientEngine.getInstance().getTopPage());
		// Handing second's result back must leave the first screen open.
		shadowOf(first).receiveResult(toSecond, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
		assertFalse(first.isFinishing());
	}

	@Test
	public void showDialogShowsAnAlertAndAWaitingDialog() throws Exception {
		run("function answer(id) answered = id end\n"
				+ "ui.showDialog{ id = 'showalert', title = 'Card', msg = 'Delete the card?',"
				+ " commands = { { id = 'yes', label = 'Yes', onclick = answer } } }");
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("Delete the card?", shadowOf(alert).getMessage().toString());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("yes", DataCodec.getInstance().getGlobal("answered"));

		run("ui.showDialog{ id = 'showwaiting', msg = 'Loading' }");
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting instanceof ProgressDialog);
		assertTrue(waiting.isShowing());
		run("ui.removeDialog()");
		assertFalse(waiting.isShowing());
	}

	@Test
	public void listDialogItemRunsItsHandler() throws Exception {
		run("ui.showDialog{ id = 'listselectlayer', items = { { label = 'Banks' },"
				+ " { items = { { label = 'app_chn_name', id = 'icbc', onclick = function(id) picked = id end } } } } }");
		Dialog list = ShadowDialog.getLatestDialog();
		// The list dialog's content has the ListView as its first child. Clicking position 0 must
		// pick icbc, so the 'Banks' entry is not a clickable row of its own.
		ListView items = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		items.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("icbc", DataCodec.getInstance().getGlobal("picked"));
	}

	@Test
	public void secDesRoundTripsAndMacTakesTheServerAlias() throws Exception {
		// des with 1 seals and with 0 opens, so the round trip returns the input. The mac must
		// come back as a 32-character string.
		run("sealed = sec.des('hello', 1); opened = sec.des(sealed, 0); mac = sec.mac('abc', 'appserver')");
		assertEquals("hello", DataCodec.getInstance().getGlobal("opened"));
		assertEquals(32, ((String) DataCodec.getInstance().getGlobal("mac")).length());
	}

	@Test
	public void showMapOpensTheMapAtThePosition() throws Exception {
		run("util.showMap('116.4', '39.9')");
		HPMapView map = Robolectric.buildActivity(HPMapView.class, shadowOf(host).getNextStartedActivity()).setup().get();
		// The map view must show latitude first with six decimals, so 39.9 becomes 39.900000 ahead
		// of 116.400000.
		assertTrue(((TextView) map.findViewById(R.id.hp_baidu_mapview)).getText().toString().startsWith("39.900000, 116.400000"));
	}

	@Test
	public void persistentDataSurvivesANewEngine() throws Exception {
		run("dm.persistent('card', { bank = 'ICBC', n = 2 })");

		// Resets engine and codec as a restart would. dm.read('card', true) must still find the
		// saved table, with numbers read back as Double.
		ClientEngine.getInstance().reset();
		DataCodec.reset();
		ClientEngine.getInstance().setActivity(host);
		ClientEngine.getInstance().init(host, "3.6", "http://127.0.0.1:9/service/", "http://127.0.0.1:9/service/", "KJCZ");
		run("card = dm.read('card', true)");
		d.a.a.c.g card = (d.a.a.c.g) DataCodec.getInstance().getGlobal("card");
		assertEquals("ICBC", card.a("bank"));
		assertEquals(2.0, (Double) card.a("n"), 0.0);
	}
}
