/*
 * Each test drives a Launcher, which starts the app, taps views and waits with settle or await.
 * Intents that leave the app are recorded in app.outside, and app.exits reports whether a step
 * ended the app. The tests check which activity is on top after each step and what the web views
 * loaded.
 */
package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.midario.client.frame.ClientEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The screens around the pages: the service agreement after the first run's guide, the URL dialog
 * a script's dialog with an address opens (its tel:// links dial), a photo shown full screen, and
 * the address screen started from outside the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
	private final Launcher app = new Launcher();

	@After
	public void stopServer() {
		// exitPending is static, so without this reset it would carry into the next test in the
		// same JVM.
		app.stopServer();
		MainMenu.exitPending = false;
	}

	@Test
	public void theAgreementAfterTheGuideKeepsTheBackKeyAndItsButtonGoesOnToTheMainMenu() throws Exception {
		app.launch(WelcomeActivity.class);
		ViewPager pages = (ViewPager) app.top().findViewById(R.id.guidePages);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
		app.tap(app.top().findViewById(R.id.goHome));
		app.settle(() -> app.top() instanceof ServiceAgreement);
		assertEquals("file:///android_asset/html/ServiceAgreements.html",
				shadowOf((WebView) app.top().findViewById(R.id.serviceWeb)).getLastLoadedUrl());
		// Back does not leave the agreement; only its button moves on to the main menu.
		app.back();
		assertTrue(app.top() instanceof ServiceAgreement);
		app.tap(app.top().findViewById(R.id.btn_gotoMainMenu));
		app.settle(() -> app.top() instanceof MainMenu);
		assertEquals("mainmenu", app.pageId());
	}

	@Test
	public void aDialogWithAnAddressOpensTheUrlDialogWhoseTelLinksDial() throws Exception {
		app.start();
		app.script("ui.showDialog{ id = 'showAlert', title = '帮助', msg = '" + HPNativeInfo.helpUrl + "' }");
		app.settle(() -> app.top() instanceof UrlDialogActivity);
		// The extra wait after the dialog appears comes before the web view's loaded URL is read.
		app.settle(500);
		assertEquals(HPNativeInfo.helpUrl, shadowOf((WebView) app.top().findViewById(R.id.simple_webview)).getLastLoadedUrl());
		app.follow("tel://400-000-0000");
		// The dial intent is the latest one in app.outside, and its number loses the dashes, so
		// 400-000-0000 becomes tel:4000000000.
		Intent dial = app.outside.get(app.outside.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
		app.tap(app.top().findViewById(R.id.closedlg));
		assertTrue(app.top() instanceof MainMenu);
	}

	@Test
	public void aPhotoOfTheLimitPageShowsFullScreenAndATapClosesIt() throws Exception {
		app.server.bank().demo();
		app.startWithReader();
		// The limit page is reached through the transfer page, which needs the demo bank and a
		// started reader.
		app.tap(app.tile("btnAccountTransfer"));
		app.await(() -> app.view("slCards").isEnabled());
		app.tap(app.view("btnLimit"));
		app.await(() -> "limit".equals(app.pageId()) && !app.waiting());
		app.tap(app.view("btnPhoto"));
		app.tap(app.view("tfPhoto"));
		app.photo(Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
		// A photo taken: its options, the second shows it.
		app.tap(app.view("tfPhoto"));
		// Once a photo is taken, tapping the field again offers a list whose second item, 查看照片,
		// opens the full-screen view.
		assertEquals("查看照片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1].toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		app.settle(() -> app.top() instanceof ShowFullScreenImage);
		// The image is the first child of the first child of the activity's content view.
		ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);
		app.tap(image);
		assertTrue(app.top() instanceof SwiperController);
	}

	@Test
	public void theAddressScreenSavesTheAddressesAndEndsTheApp() throws Exception {
		app.start();
		app.start("TestActivity");
		// Only serverAddress2 is typed. Afterwards the saved prefs hold it under "yl", while "gs"
		// keeps the server's own address.
		app.type(app.view("serverAddress2"), "http://127.0.0.1:9/service/");
		app.tap(app.view("btnaddress"));
		// The new addresses hold from the next start: the app ends (its exit is stopped here).
		// the dialog's confirm button
		assertTrue("the app did not end", app.exits(() -> app.tap(app.view("button2"))));
		android.content.SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(ClientEngine.sharedPrefsName, 0);
		assertEquals("http://127.0.0.1:9/service/", prefs.getString("yl", null));
		assertEquals(app.server.baseUrl(), prefs.getString("gs", null));
	}
}
