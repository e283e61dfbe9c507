/*
 * Runs top-ups from the main menu with the reader plugged in on the sample bank, which ReaderPages
 * sets up before each test. A phone or game order is chosen on the page and sent with the pay
 * button. The server's answer appears as a dialog, either asking for the card or refusing. A card
 * payment is then followed through the PIN screen, and the paid order is checked in the bank's
 * order list.
 */
package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.bbpos.audio.ReaderStandIn;
import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.server.Bank;
import com.unionpay.superatmplus.server.Shop;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Top-ups from the main menu: the server makes the order from what the page chose (and refuses a
 * wrong one), and the reader's card pays it.
 */
public class RechargeTest extends ReaderPages {

	/** Taps the pay button; runs until the server's order asks for the card, or its refusal shows. */
	private void order() throws Exception {
		app.tap(app.view("btnPay"));
		// The server's reply replaces the busy dialog, so waiting for any dialog other than the
		// busy text gives either the card prompt or the refusal.
		app.await(() -> app.dialog() != null && !app.dialog().equals("请稍候…"));
	}

	@Test
	public void aPhoneIsToppedUpWithItsFaceValueByTheCard() throws Exception {
		app.tap(app.tile("btnMobile"));
		app.type(app.view("tfMobileNumber"), "13800138000");
		app.tap(app.view("btnValue100"));
		order();
		assertEquals("手机充值100元 13800138000 支付100.00元，请刷卡或插入芯片卡", app.dialog());

		// Presenting the card after the prompt leads to the PIN screen, where the password is
		// typed and confirmed.
		app.reader.present(ReaderStandIn.STRIPE_CARD);
		app.await(() -> "pwdscreen".equals(app.pageId()));
		app.type(app.view("pp_password"), "123456");
		app.tap(app.view("confirm_button"));
		app.await(() -> app.dialog() != null && app.dialog().endsWith("成功"));
		assertEquals("手机充值100元 13800138000 充值成功", app.dialog());
		// The newest bank order is the one just paid. Amounts are in cents, so the face value of
		// 100 appears as 10000, and the money goes to the shop's merchant.
		Bank.Order paid = bank.orders.get(bank.orders.size() - 1);
		assertEquals(10000, paid.amount);
		assertEquals(Shop.MERCHANT_ID, paid.to);
	}

	@Test
	public void aWrongPhoneNumberIsRefused() throws Exception {
		app.tap(app.tile("btnMobile"));
		// Seven digits are not a valid phone number, so the server refuses the order.
		app.type(app.view("tfMobileNumber"), "1380013");
		order();
		assertEquals("请输入正确的手机号码", app.dialog());
	}

	@Test
	public void aNumberIsKeptForNextTimeOnlyOnceTheServerTookItsOrder() throws Exception {
		app.tap(app.tile("btnMobile"));
		app.type(app.view("tfMobileNumber"), "12345");
		order();
		// The refusal dialog is dismissed before the valid number is typed and ordered.
		ShadowDialog.getLatestDialog().dismiss();
		app.type(app.view("tfMobileNumber"), "13800138000");
		order();
		// Only the accepted number is saved to mobileHistory; the refused 12345 is not.
		String saved = RuntimeEnvironment.getApplication().getSharedPreferences(ClientEngine.sharedPrefsName, 0)
				.getString("mobileHistory", "");
		assertTrue(saved, saved.contains("13800138000") && !saved.contains("12345"));
	}

	@Test
	public void aGameTopUpIsPricedByItsStyleAndCountAndNeedsTheAccount() throws Exception {
		app.tap(app.tile("btnGame"));
		app.await(() -> "gamerecharge".equals(app.pageId()));
		app.tap(app.view("btnAllGames"));
		// the hot games 问道 and 梦幻西游 first, then 剑侠情缘, 梦幻西游, 天龙八部, 问道 by initial
		app.pick(app.view("list"), 5);
		assertEquals("天龙八部", ((TextView) app.view("siGameCardName")).getText().toString());
		app.pick(app.view("lvGameStyle"), 2);
		app.type(app.view("tfBuyCardCount"), "3");
		order();
		// Without an account the server refuses the order, even though style and count are set.
		assertEquals("请输入游戏账号", app.dialog());

		ShadowDialog.getLatestDialog().dismiss();
		app.type(app.view("tfAccount"), "player1");
		order();
		// The price is the style's face value times the count: 100 × 3 gives 300.00.
		assertEquals("天龙八部 100元点卡×3 player1 支付300.00元，请刷卡或插入芯片卡", app.dialog());
	}

	@Test
	public void theGameCardCountStepsByItsButtonsAndStaysFromOne() throws Exception {
		app.tap(app.tile("btnGame"));
		app.await(() -> "gamerecharge".equals(app.pageId()));
		app.pick(app.view("lvHotGames"), 1);
		TextView count = (TextView) app.view("modifyamount");
		// Minus at a count of 1 leaves it at 1.
		app.tap(app.view("entry_btn_cancel"));
		assertEquals("1", count.getText().toString());
		// Plus twice raises it from 1 to 3.
		app.tap(app.view("entry_btn_confirm"));
		app.tap(app.view("entry_btn_confirm"));
		assertEquals("3", count.getText().toString());
		// a lone 0 is cleared, and minus on an empty count gives 1
		app.type(count, "0");
		assertEquals("", count.getText().toString());
		app.tap(app.view("entry_btn_cancel"));
		assertEquals("1", count.getText().toString());
	}
}
