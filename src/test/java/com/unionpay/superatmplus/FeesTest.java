package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bbpos.audio.ReaderStandIn;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Utility fees from the main menu: an account's bills by month (the card server's bill enquiry
 * through the reader; of one month picked on the form's wheels), a bill paid with the reader's card and its PIN, the saved numbers offered
 * in the form.
 */
public class FeesTest extends ReaderPages {

	/** Opens the water fee page and queries the account; runs until the answer shows. */
	private void query(String account) throws Exception {
		app.tap(app.tile("btnWFee"));
		app.type(app.view("ufee_usr_num"), account);
		app.tap(app.view("btnQuery"));
		// Either the page leaves the form or an alert shows, so a found and an unknown account
		// both end the wait.
		app.await(() -> !"ufee_dyminic".equals(app.pageId()) || app.alert() != null);
		// the newest month opens
		app.settle(300);
	}

	/** Pays on the page shown with the card and that PIN; runs until the result page shows. */
	private void pay(String pin) throws Exception {
		app.tap(app.view("btnPay"));
		app.reader.present(ReaderStandIn.STRIPE_CARD);
		app.await(() -> "pwdscreen".equals(app.pageId()));
		app.type(app.view("pp_password"), pin);
		app.tap(app.view("confirm_button"));
		app.await(() -> "ufeeresult".equals(app.pageId()));
	}

	@Test
	public void aMonthPickedOnTheWheelsQueriesThatMonthsBillsAlone() throws Exception {
		// This month as yyyyMM; Locale.US keeps the digits ASCII.
		String month = new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
		// 1990 hundredths of a yuan show as 19.90.
		bank.addBill("water", "0012345678", "张三", month + "01", 1990);
		app.tap(app.tile("btnWFee"));
		app.type(app.view("ufee_usr_num"), "0012345678");
		// the wheels start at this month
		app.tap(app.view("textview_timepicker"));
		app.tap(app.view("btn_confirm"));
		// The picked yyyyMM shows as yyyy-MM.
		assertEquals(month.substring(0, 4) + "-" + month.substring(4), app.text("textview_timepicker"));
		app.tap(app.view("btnQuery"));
		app.await(() -> !"ufee_dyminic".equals(app.pageId()) || app.alert() != null);
		// Only this month's bill is listed, so its amount stands alone.
		assertEquals(Arrays.asList("张三", "19.90"), Launcher.texts(app.view("conDynamicControls"), R.id.ufee_item_string_value_ufee));
	}

	@Test
	public void anAccountsBillsShowByMonthAndOneIsPaidWithTheCard() throws Exception {
		query("0012345678");
		assertEquals("ufeequerypay", app.pageId());
		// Name and total; of the months listed, only the open newest one shows its amount, 38.20.
		assertEquals(Arrays.asList("张三", "83.80"), Launcher.texts(app.view("conDynamicControls"), R.id.ufee_item_string_value_ufee));
		// the newest month first, and open
		ViewGroup months = (ViewGroup) app.view("listDetail");
		assertEquals("201405", ((TextView) ((ViewGroup) months.getChildAt(0)).getChildAt(0)).getText());
		assertEquals("201404", ((TextView) ((ViewGroup) months.getChildAt(1)).getChildAt(0)).getText());
		assertEquals(Arrays.asList("38.20"), Launcher.texts(months, R.id.item_txt_right));

		app.tap(app.view("item_txt_left"));
		assertEquals("payafterquery", app.pageId());
		assertEquals(Arrays.asList("0012345678", "2014年05月账单", "38.20元"),
				Launcher.texts(app.view("conDynamicControls"), R.id.ufee_item_string_value));
		pay("123456");
		assertEquals("缴费成功", app.text("txtResult"));
		// bills.get(1) is the bill paid here, bills.get(0) is left unpaid.
		assertTrue(bank.bills.get(1).paid);
		assertFalse(bank.bills.get(0).paid);
		// 38.20元 is 3820 hundredths taken from the card.
		assertEquals(300000 - 3820, bank.cards.get(ReaderStandIn.STRIPE_CARD.pan).balance);
	}

	@Test
	public void aWrongCardPinLeavesTheBillUnpaid() throws Exception {
		query("0012345678");
		app.tap(app.view("item_txt_left"));
		pay("654321");
		assertEquals("缴费失败", app.text("txtResult"));
		assertEquals("缴费失败:密码错误", app.text("errMsg"));
		assertFalse(bank.bills.get(1).paid);
	}

	@Test
	public void anUnknownAccountGetsTheServersReason() throws Exception {
		query("0099999999");
		assertEquals("ufee_dyminic", app.pageId());
		assertEquals("查询失败:未查询到记录", app.alert());
	}

	@Test
	public void aSavedNumberIsOfferedUntilItsSwitchIsTurnedOff() throws Exception {
		query("0012345678");
		// The switch on this page saves the queried number to the history.
		app.tap(app.view("slipbt"));
		app.tap(app.view("item_txt_left"));
		app.back();
		app.back();
		app.back();
		app.tap(app.tile("btnWFee"));
		app.tap(app.view("history_btn"));
		ListView history = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		assertEquals("0012345678", history.getAdapter().getItem(0));
		ShadowDialog.getLatestDialog().dismiss();

		app.tap(app.view("btnHistory"));
		assertEquals(Arrays.asList("0012345678"), Launcher.texts(app.view("lvOrderSetting"), R.id.item_txt_center));
		// the switch slid to its off end
		View slip = app.view("item_switch");
		long now = SystemClock.uptimeMillis();
		// A press and release at (1, 1) slides the switch to its off end; both events share one
		// timestamp.
		slip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		slip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		app.settle(300);
		app.back();
		app.back();
		app.tap(app.tile("btnWFee"));
		app.tap(app.view("history_btn"));
		// With no saved numbers a toast says so in place of the list.
		assertEquals("暂无历史记录", ShadowToast.getTextOfLatestToast());
	}
}
