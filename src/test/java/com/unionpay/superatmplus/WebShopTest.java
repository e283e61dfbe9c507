/*
 * Runs the web shops in the H5 container with the reader plugged in on the sample bank, set up by
 * ReaderPages. The web view's last loaded address shows where navigation went. A followed link
 * reaches the app's confirm page. From there the payment goes either through the reader's card and
 * PIN screen, or through the payment plugin. With the plugin missing, the app offers an install
 * intent, which is recorded in app.outside.
 */
package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bbpos.audio.ReaderStandIn;

import java.io.File;

import org.junit.Test;

/**
 * The web shops from the main menu, in the H5 container: a page's pay link reaches the payment
 * page, which pays with the reader's card, or without it through the payment plugin (missing, so
 * the app offers to install it).
 */
public class WebShopTest extends ReaderPages {

	/** The address the web view on screen loaded. */
	private String page() {
		// The web view's Robolectric shadow gives the address loaded last.
		return shadowOf((WebView) app.view("h5_container_webview")).getLastLoadedUrl();
	}

	@Test
	public void aCarsPenaltyIsPaidWithTheCardAndThenShowsPaid() throws Exception {
		app.tap(app.tile("btnTurnPenalty"));
		app.await(() -> "shop".equals(app.pageId()));
		// Gives the web view time to load its start page before the address is read.
		app.settle(300);
		assertEquals(app.server.baseUrl() + "turnpenalty/index.html", page());
		app.follow("query.html?car=沪A12345&engine=123456");
		String query = page();
		// The query page for this car lists one penalty link.
		assertEquals(1, Launcher.links(query).size());

		app.follow("1");
		assertEquals("confirmscreen", app.pageId());
		assertEquals("交通罚没\n订单号：P20140501001\n违反禁令标志指示 ￥200.00 ×1\n应付金额：￥200.00",
				((TextView) app.view("tvInfo")).getText().toString());
		app.tap(app.view("btnPay"));
		app.reader.present(ReaderStandIn.STRIPE_CARD);
		app.await(() -> "pwdscreen".equals(app.pageId()));
		app.type(app.view("pp_password"), "123456");
		app.tap(app.view("confirm_button"));
		app.await(() -> app.dialog() != null && app.dialog().endsWith("成功"));
		assertEquals("订单P20140501001支付成功", app.dialog());
		app.tap(app.view("positiveButton"));
		assertEquals("shop", app.pageId());
		// All bank orders with this order id together come to 20000 cents, the ¥200.00 shown on
		// the confirm page.
		assertEquals(20000, bank.orders.stream().filter(o -> "P20140501001".equals(o.orderId)).mapToLong(o -> o.amount).sum());
		// The same query address now yields no links, so the paid penalty is listed no more.
		assertEquals(0, Launcher.links(query).size());
	}

	@Test
	public void aShopOrderPaidWithoutTheCardOffersToInstallTheMissingPlugin() throws Exception {
		app.tap(app.tile("btnShop"));
		app.settle(300);
		assertEquals(HPNativeInfo.homeUrl, page());
		app.follow("2");
		assertEquals("confirmscreen", app.pageId());
		// This button picks paying without the card, so the pay button goes to the plugin path.
		app.tap(app.view("right_btn"));
		app.tap(app.view("btnPay"));
		app.await(() -> app.dialog() != null && !app.dialog().equals("请稍候…"));
		assertEquals("完成购买需要安装银联支付控件，是否安装？", app.dialog());
		// The server recorded the plugin order before the install offer appeared.
		assertEquals(1, bank.shop.pluginOrders.size());

		app.tap(app.view("button2"));
		Intent installer = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The install intent views a non-empty package file with the Android package MIME type.
		assertTrue(new File(installer.getData().getPath()).length() > 0);
	}
}
