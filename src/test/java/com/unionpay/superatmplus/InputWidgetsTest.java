package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Input widgets as the job pages use them: the history suggestions of MidarioInput (the phone
 * top-up's number field), the history list of HistoryInputView (the utility fee's account
 * field), and the credit card's number (HPEditText) and amount with its number keyboard
 * (CustomCreditKeyBoard). The PIN pad (PWDScreen2) is tested on the train payment, the contact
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
		// Four numbers are seeded through the script; suggestions keep this order.
		app.script("dm.persistent('mobileHistory', { '13800138000', '13911112222', '13900001111', '15000001111' })");
		app.tap(app.tile("btnMobile"));
		AutoCompleteTextView number = (AutoCompleteTextView) app.view("actvInput");
		app.type(number, "139");
		app.await(() -> suggestions(number).length() > 0);
		// Only numbers starting with 139 are suggested, in history order.
		assertEquals("13911112222,13900001111", suggestions(number));

		// the first one's remove icon
		number.getAdapter().getView(0, null, null).findViewById(R.id.ivDelete).performClick();
		assertEquals("13900001111", suggestions(number));
		app.type(number, "1");
		// Waits until filtering on 1 has replaced the single remaining suggestion.
		app.await(() -> suggestions(number).split(",").length != 1);
		// The removed 13911112222 no longer shows under the broader prefix.
		assertEquals("13800138000,13900001111,15000001111", suggestions(number));
	}

	@Test
	public void theCreditCardNumberIsGroupedByFourAndTheAmountIsTypedOnItsKeyboard() throws Exception {
		MainMenu.exitPending = false;
		app.start();
		app.tap(app.tile("btnCreditCard"));
		TextView card = (TextView) app.view("tfCreditcard");
		app.type(card, "6225880112345678");
		// The card number is grouped by four with spaces.
		assertEquals("6225 8801 1234 5678", card.getText().toString());

		app.tap(app.view("tfMoney"));
		// 8, 8, the point key and 5 make 88.5; delete takes the 5 off, leaving 88.
		for (String key : new String[] { "hpKbNum8", "hpKbNum8", "hpKbNum10", "hpKbNum5", "hpKbDelete" }) {
			app.tap(app.view(key));
		}
		TextView amount = (TextView) ((ViewGroup) ((ViewGroup) app.view("tfMoney")).getChildAt(0)).getChildAt(0);
		assertEquals("88.", amount.getText().toString());
		// done: the keyboard closes and the amount gets two decimals
		app.tap(app.view("hpKbOk"));
		// OK pads the amount to two decimals: 88. becomes 88.00.
		assertEquals("88.00", amount.getText().toString());
		assertNull(app.view("hpKbOk"));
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

	@Test
	public void aSavedAccountNumberIsChosenFromTheFieldsHistory() throws Exception {
		MainMenu.exitPending = false;
		app.start();
		app.tap(app.tile("btnWFee"));
		app.tap(app.view("history_btn"));
		// With nothing saved, the history button shows a toast and no list.
		assertEquals("暂无历史记录", ShadowToast.getTextOfLatestToast());
		app.back();
		// Two of the three saved accounts are water accounts; the water page lists only those, so
		// its row 2 is 0099887766.
		app.script("dm.persistent('ufeeAccounts', { { type = 'water', typeStr = '水费', usrLabel = '0012345678', state = '01' },"
				+ " { type = 'electricity', typeStr = '电费', usrLabel = '1002003004', state = '01' },"
				+ " { type = 'water', typeStr = '水费', usrLabel = '0099887766', state = '01' } })");
		app.tap(app.tile("btnWFee"));
		app.tap(app.view("history_btn"));
		app.pick(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 2);
		assertEquals("0099887766", ((TextView) app.view("inputEdit")).getText().toString());
	}
}
