/*
 * Opens the share page from the left menu and taps each share target. Launcher records each intent
 * the app hands to another app in app.outside, and the test checks the newest one. WeChat is tried
 * first while it is not installed, then installed with Launcher.install. Weibo is installed before
 * its first tap, so the check on the image file only sees the installed path.
 */
package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mm.sdk.openapi.SendMessageToWX;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Sharing from the left menu's entry: the share page hands the app's text to the SMS app, to
 * WeChat (a chat or the moments; its download page while it is not installed) and, with the
 * share image, to Weibo.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private final Launcher app = new Launcher();

	@After
	public void stopServer() {
		app.server.stop();
	}

	private Intent handedOut() {
		// Each tap appends its intent, so the last entry belongs to the most recent tap.
		return app.outside.get(app.outside.size() - 1);
	}

	@Test
	public void theSharePageHandsTheTextToTheSmsAppWeChatAndWeibo() throws Exception {
		String text = RuntimeEnvironment.getApplication().getString(R.string.share_text);
		app.start();
		app.tap(app.view("flipper_left_button"));
		app.tap(app.view("btnShare"));
		assertEquals("share", app.pageId());

		app.tap(app.view("share_note"));
		assertEquals(Intent.ACTION_SENDTO, handedOut().getAction());
		// The SMS intent has no recipient, only the scheme, and carries the share text as
		// sms_body.
		assertEquals("smsto:", handedOut().getDataString());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_sms_body), handedOut().getStringExtra("sms_body"));

		app.tap(app.view("share_friend"));
		assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
		// Without WeChat the app shows a toast and opens WeChat's download address.
		assertEquals(Uri.parse("http://weixin.qq.com/m"), handedOut().getData());

		Launcher.install("com.tencent.mm");
		app.tap(app.view("share_friend"));
		assertEquals("com.tencent.mm", handedOut().getPackage());
		assertEquals(text, handedOut().getStringExtra(Intent.EXTRA_TEXT));
		// A chat and the moments differ only in the scene extra.
		assertEquals(SendMessageToWX.Req.WXSceneSession, handedOut().getIntExtra("scene", -1));
		app.tap(app.view("share_line"));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, handedOut().getIntExtra("scene", -1));

		Launcher.install("com.sina.weibo");
		app.tap(app.view("share_sina"));
		assertEquals("com.sina.weibo", handedOut().getPackage());
		assertEquals(text, handedOut().getStringExtra(Intent.EXTRA_TEXT));
		// The image goes out as a stream Uri, and the file at its path must exist.
		File image = new File(((Uri) handedOut().getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(image.isFile());
	}
}
