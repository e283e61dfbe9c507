/*
 * Drives the card pages through the app and reader held by ReaderPages, checking the screen texts
 * and the bank's state: balances, terminals and fee settings. Helpers present a card and type its
 * PIN, or open and fill the transfer page, each time waiting until the app stops waiting or shows
 * an alert. Tests change bank fields before opening a page, so the page reads the new settings.
 * Bank amounts are in fen: 100元 is 10000.
 */
package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.bbpos.audio.ReaderStandIn;
import com.unionpay.superatmplus.server.Bank;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The reader's card pages from the main menu: balance enquiry, transfer (payee check, fee from
 * the fee table, the gateway payment), credit-card repayment, and the reader's cards.
 */
public class CardPagesTest extends ReaderPages {
	/**
	 * The bank starts this card at 1234567 fen (12345.67元), the figure the balance checks add to.
	 */
	private static final String PAYEE = "6225880112345678";

	/** Gives the reader the card and types its PIN; runs until the request is answered. */
	private void card(ReaderStandIn.Card card, String pin) throws Exception {
		app.reader.present(card);
		app.await(() -> "pwdscreen".equals(app.pageId()));
		app.type(app.view("pp_password"), pin);
		app.tap(app.view("confirm_button"));
		// The wait also ends on an alert, so a declined PIN or a failed request returns here
		// instead of waiting on the PIN page.
		app.await(() -> !"pwdscreen".equals(app.pageId()) || app.alert() != null);
	}

	/** Opens the transfer page; runs until it has the reader's cards. */
	private void openTransfer() throws Exception {
		app.tap(app.tile("btnAccountTransfer"));
		app.await(() -> app.view("slCards").isEnabled());
	}

	/** Fills the transfer page and goes on; runs until the payee check is answered, then takes the real-time transfer. */
	private void transfer(String card, String name, String amount) throws Exception {
		transfer(card, name, amount, 1);
	}

	/** The same, taking the transfer type of that row of the type page (1 real-time, 2 T+3). */
	private void transfer(String card, String name, String amount, int type) throws Exception {
		app.type(app.view("tfBankCarNum"), card);
		app.type(app.view("tfMoney"), amount);
		app.type(app.view("tfCardholderName"), name);
		app.tap(app.view("btnNext"));
		app.await(() -> !app.waiting());
		// After the payee check, the app either shows the transfer-type page, where the given row
		// is picked, or goes straight on.
		if ("selecttransfer".equals(app.pageId())) {
			app.pick(app.view("lvTransferSelect"), type);
		}
	}

	/** The views with that id under the view. */
	private static List<View> views(View view, int id) {
		// Depth first, the view itself before its children, so the list follows layout order.
		List<View> views = new ArrayList<View>();
		if (view.getId() == id) {
			views.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			views.addAll(views(((ViewGroup) view).getChildAt(i), id));
		}
		return views;
	}

	@Test
	public void aSwipedAndAnInsertedCardShowTheirBalances() throws Exception {
		app.tap(app.tile("btnBalanceEnquiry"));
		card(ReaderStandIn.STRIPE_CARD, "123456");
		assertEquals("balanceenquiryresult", app.pageId());
		// 300000 fen shows as 3000元 and the chip card's 800000 as 8000元. The number keeps its
		// first six and last four digits.
		assertEquals("可用余额：3000元", app.text("lblBalance"));
		assertEquals("卡号：622202*********3445", app.text("company_name"));
		app.tap(app.view("btnOk"));

		app.tap(app.tile("btnBalanceEnquiry"));
		card(ReaderStandIn.CHIP_CARD, "123456");
		assertEquals("可用余额：8000元", app.text("lblBalance"));
	}

	@Test
	public void aWrongPinIsDeclinedAndNoNetworkIsReported() throws Exception {
		app.tap(app.tile("btnBalanceEnquiry"));
		card(ReaderStandIn.STRIPE_CARD, "654321");
		// A wrong PIN ends the alert in [55]; with mobile and wifi both marked disconnected, the
		// retry ends in [FFD].
		assertTrue(app.alert(), app.alert().endsWith("[55]"));

		ShadowDialog.getLatestDialog().dismiss();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0,
					true, NetworkInfo.State.DISCONNECTED));
		}
		app.back();
		app.tap(app.tile("btnBalanceEnquiry"));
		card(ReaderStandIn.STRIPE_CARD, "123456");
		assertTrue(app.alert(), app.alert().endsWith("[FFD]"));
	}

	@Test
	public void aTransferPaysThePayeeAndTheFeeThroughTheGatewayAndIsListed() throws Exception {
		openTransfer();
		transfer(PAYEE, "张三", "100");
		assertEquals("orderinfo", app.pageId());
		// 100元 plus the 2元 fee makes 102元, so in fen the payer loses 10000 + 200 and the payee
		// gains 10000.
		assertEquals(Arrays.asList("张三", PAYEE, "100.00元", "2.00元", "", "102.00元"),
				Launcher.texts(app.view("lvConfirmView"), R.id.value_text));
		app.tap(app.view("btnPay"));
		card(ReaderStandIn.STRIPE_CARD, "123456");
		assertEquals("transactionresult", app.pageId());
		assertEquals("交易成功", Launcher.texts(app.view("conResult"), R.id.pay_list_item_title).get(0));
		assertEquals(300000 - 10000 - 200, bank.cards.get(ReaderStandIn.STRIPE_CARD.pan).balance);
		assertEquals(1234567 + 10000, bank.cards.get(PAYEE).balance);

		// the payment among the reader's cards' payments
		app.tap(app.view("btnOk"));
		openTransfer();
		app.tap(app.view("btnMyBankView"));
		app.await(() -> "mybankcard".equals(app.pageId()) && !app.waiting());
		// The record list shows the one transfer, debited with the fee included.
		assertEquals(Arrays.asList("转账"), Launcher.texts(app.view("lvTradingRecord"), R.id.sub_title));
		assertEquals(Arrays.asList("-102.00元"), Launcher.texts(app.view("lvTradingRecord"), R.id.income));
	}

	@Test
	public void aT3TransferGoesThroughTheLowChannelWithoutAFee() throws Exception {
		openTransfer();
		// Row 2 is the T+3 type: the fee is 0.00元, so the payer loses only the 10000 fen.
		transfer(PAYEE, "张三", "100", 2);
		assertEquals(Arrays.asList("张三", PAYEE, "100.00元", "0.00元", "", "100.00元"),
				Launcher.texts(app.view("lvConfirmView"), R.id.value_text));
		app.tap(app.view("btnPay"));
		card(ReaderStandIn.STRIPE_CARD, "123456");
		assertEquals("交易成功", Launcher.texts(app.view("conResult"), R.id.pay_list_item_title).get(0));
		assertEquals(300000 - 10000, bank.cards.get(ReaderStandIn.STRIPE_CARD.pan).balance);
	}

	@Test
	public void theFeeFollowsTheFeeTablesBandsAndPreferentialBins() throws Exception {
		// Worked from the cases: 100 × 0.5% = 0.50, raised to the 1.00 minimum; 10000 × 0.5% =
		// 50.00; 60000 × 0.3% = 180.00 in band B; 90000 × 0.3% = 270, held at 200.00. The payee
		// starting 621700 matches the preferential bin and pays 10000 × 0.1% = 10.00.
		bank.feeA = new Bank.Fee("5000000", "0.5", "100", "100000");
		bank.feeB = new Bank.Fee("10000000", "0.3", "500", "20000");
		bank.prefBins.clear();
		bank.prefBins.add("I621700");
		bank.inRate = "0.1";
		openTransfer();
		// band A's minimum, band A's rate, band B's rate and maximum, a preferential payee
		String[][] cases = { { PAYEE, "100", "1.00" }, { PAYEE, "10000", "50.00" }, { PAYEE, "60000", "180.00" },
				{ PAYEE, "90000", "200.00" }, { "6217001234567890123", "10000", "10.00" } };
		for (String[] fee : cases) {
			app.type(app.view("tfBankCarNum"), fee[0]);
			app.type(app.view("tfMoney"), fee[1]);
			app.type(app.view("tfCardholderName"), "张三");
			// The fee updates as the fields are typed, with no tap; the amount is the failure
			// message.
			assertEquals(fee[1], "手续费：" + fee[2] + "元", app.text("tvFee"));
		}
		// 100001 is over the 100000.00元 single limit, so the alert comes before any payment.
		transfer(PAYEE, "张三", "100001");
		assertEquals("转账金额超过单笔限额100000.00元", app.alert());
	}

	@Test
	public void aFeeTableOfBandAAloneLimitsTransfersToIt() throws Exception {
		// With no band B, the single limit falls to 50000.00元, so 50001 is refused.
		bank.feeB = null;
		openTransfer();
		transfer(PAYEE, "张三", "50001");
		assertEquals("转账金额超过单笔限额50000.00元", app.alert());
	}

	@Test
	public void aPayeeCardNotOpenAndAShortBalanceAreRefused() throws Exception {
		bank.cards.get(PAYEE).open = false;
		openTransfer();
		transfer(PAYEE, "张三", "100");
		assertEquals("该卡暂不支持转账，请更换收款卡", app.alert());

		ShadowDialog.getLatestDialog().dismiss();
		bank.cards.get(PAYEE).open = true;
		// 5000元 is 500000 fen, more than the card's 300000, so the payment fails with [51] and the
		// balance stays as it was.
		transfer(PAYEE, "张三", "5000");
		app.tap(app.view("btnPay"));
		card(ReaderStandIn.STRIPE_CARD, "123456");
		assertEquals(Arrays.asList("交易失败", "", "付款卡号", "收款卡号", "金额", "手续费", "订单号"),
				Launcher.texts(app.view("conResult"), R.id.pay_list_item_title));
		assertTrue(Launcher.texts(app.view("conResult"), R.id.pay_list_item_value).get(0).endsWith("[51]"));
		assertEquals(300000, bank.cards.get(ReaderStandIn.STRIPE_CARD.pan).balance);
	}

	@Test
	public void aCreditCardIsRepaidFromTheCard() throws Exception {
		app.tap(app.tile("btnCreditCard"));
		app.type(app.view("tfCreditcard"), PAYEE);
		app.type(app.view("tfMoney"), "88.8");
		app.tap(app.view("btnNext"));
		// 88.8 shows as 88.80元 and moves 8880 fen from the chip card to the payee.
		assertEquals(Arrays.asList(PAYEE, "88.80元"), Launcher.texts(app.view("lvConfirmView"), R.id.value_text));
		app.tap(app.view("btnPay"));
		card(ReaderStandIn.CHIP_CARD, "123456");
		assertEquals("交易成功", Launcher.texts(app.view("conResult"), R.id.pay_list_item_title).get(0));
		assertEquals(800000 - 8880, bank.cards.get(ReaderStandIn.CHIP_CARD.pan).balance);
		assertEquals(1234567 + 8880, bank.cards.get(PAYEE).balance);
	}

	@Test
	public void aPaymentNamingAnotherTerminalThanTheReadersIsRefused() throws Exception {
		// The server gives the reader another terminal id than the one the app learned when it opened it.
		bank.terminals.get(app.reader.csn).terminalId = "99999999";
		openTransfer();
		transfer(PAYEE, "张三", "100");
		app.tap(app.view("btnPay"));
		card(ReaderStandIn.STRIPE_CARD, "123456");
		// Both the transfer and the repayment end in [03], and the payee's balance stays at its
		// start.
		assertTrue(Launcher.texts(app.view("conResult"), R.id.pay_list_item_value).get(0).endsWith("[03]"));

		app.tap(app.view("btnOk"));
		app.tap(app.tile("btnCreditCard"));
		app.type(app.view("tfCreditcard"), PAYEE);
		app.type(app.view("tfMoney"), "88.8");
		app.tap(app.view("btnNext"));
		app.tap(app.view("btnPay"));
		card(ReaderStandIn.CHIP_CARD, "123456");
		assertTrue(Launcher.texts(app.view("conResult"), R.id.pay_list_item_value).get(0).endsWith("[03]"));
		assertEquals(1234567, bank.cards.get(PAYEE).balance);
	}

	@Test
	public void theReadersCardsArePayeesAndShowWithTheirPaymentsAndOneIsDeleted() throws Exception {
		app.tap(app.tile("btnBalanceEnquiry"));
		card(ReaderStandIn.CHIP_CARD, "123456");
		app.tap(app.view("btnOk"));
		openTransfer();
		// After the chip card's enquiry, row 3 of the card picker fills in its number.
		app.pick(app.view("slCards"), 3);
		assertEquals(ReaderStandIn.CHIP_CARD.pan, app.text("tfBankCarNum"));
		app.tap(app.view("btnMyBankView"));
		app.await(() -> "mybankcard".equals(app.pageId()) && !app.waiting());
		assertEquals(Arrays.asList("招商银行", "农业银行"), Launcher.texts(app.view("listBankCard"), R.id.bank_name));
		assertEquals(Arrays.asList("尾号5678", "尾号0018"), Launcher.texts(app.view("listBankCard"), R.id.bank_number));

		// The second entry is the card ending 0018. After it is deleted, the server's card list
		// for this reader holds only the payee.
		app.tap(views(app.view("listBankCard"), R.id.bank_name).get(1));
		assertEquals("editbankcard", app.pageId());
		assertEquals("张三", app.text("tv_bank_name"));
		assertEquals("尾号0018", app.text("tv_bank_num"));
		app.tap(app.view("btnDeleteBank"));
		app.await(() -> "mybankcard".equals(app.pageId()) && !app.waiting());
		app.settle(300);
		assertEquals(Arrays.asList("招商银行"), Launcher.texts(app.view("listBankCard"), R.id.bank_name));
		assertEquals(Arrays.asList(PAYEE), bank.terminals.get(app.reader.csn).cards);
	}
}
