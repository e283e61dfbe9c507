package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Input widgets as the job pages use them: the history suggestions of MidarioInput (the phone
 * top-up's number field). The PIN pad (PWDScreen2) is tested on the train payment, the contact
 * button in ContactPickTest.
 */
@RunWith(RobolectricTestRunner.class)
public class InputWidgetsTest {
	private final Launcher app = new Launcher();

	@After
	public void stop() {
		app.stopServer();
	}

	@Test
	public void theNumbersToppedUpBeforeAreSuggestedByTheirStartAndOneCanBeRemoved() throws Exception {
		MainMenu.exitPending = false;
		app.start();
		app.script("dm.persistent('mobileHistory', { '13800138000', '13911112222', '13900001111', '15000001111' })");
		app.tap(app.tile("btnMobile"));
		AutoCompleteTextView number = (AutoCompleteTextView) app.view("actvInput");
		app.type(number, "139");
		app.await(() -> suggestions(number).length() > 0);
		assertEquals("13911112222,13900001111", suggestions(number));

		// the first one's remove icon
		number.getAdapter().getView(0, null, null).findViewById(R.id.ivDelete).performClick();
		assertEquals("13900001111", suggestions(number));
		app.type(number, "1");
		app.await(() -> suggestions(number).split(",").length != 1);
		assertEquals("13800138000,13900001111,15000001111", suggestions(number));
	}

	/** The suggestions shown, comma-separated; empty before the first filtering. */
	private static String suggestions(AutoCompleteTextView field) {
		ListAdapter list = field.getAdapter();
		StringBuilder shown = new StringBuilder();
		try {
			for (int i = 0; i < list.getCount(); i++) {
				shown.append(i == 0 ? "" : ",").append(((TextView) list.getView(i, null, null).findViewById(R.id.tvName)).getText());
			}
		} catch (NullPointerException notFilteredYet) {
		}
		return shown.toString();
	}
}
