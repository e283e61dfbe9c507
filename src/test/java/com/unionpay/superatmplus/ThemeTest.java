package com.unionpay.superatmplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.server.Bank;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Themes from the left menu of the main menu: one the app server offers is downloaded, applied
 * (its skin unpacked and chosen) and, after the built-in one is chosen again, deleted. A kt reader
 * switches to its own skin while it is plugged in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
	private final Launcher app = new Launcher();

	@After
	public void stopServer() {
		app.stopServer();
	}

	private String dialogText(String viewId) {
		return ((TextView) app.view(viewId)).getText().toString();
	}

	private File files(String path) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
	}

	@Test
	public void aThemeOfTheServerIsDownloadedAppliedAndDeletedAfterTheBuiltInOneIsChosenAgain() throws Exception {
		app.server.bank().demo();
		app.start();
		app.tap(app.view("flipper_left_button"));
		app.tap(app.view("themeDiamond"));
		assertEquals("名称：skin_diamond", dialogText("download_title"));
		app.tap(app.view("positiveButton"));
		// This waits until the latest dialog reports the download. The next positive button on
		// that dialog applies the theme.
		app.settle(() -> ShadowDialog.getLatestDialog().isShowing() && app.screen().contains("主题已下载"));
		assertTrue(files("colorFul/skin_diamond.zip").isFile());
		app.tap(app.view("positiveButton"));
		// Skin keys end in a slash, as "skin_diamond/".
		app.settle(() -> "skin_diamond/".equals(ErrorLogger.getSkinKey(app.top())));
		assertTrue(files("skin_diamond/main/main_color.txt").isFile());
		// "#B69350" in the skin file becomes 0xFFB69350 in the ColorDrawable below, with full
		// alpha added.
		assertEquals("#B69350", ErrorLogger.getSkinValue("main/main_color.txt", "main_line_color", app.top()));
		assertEquals("skin_diamond/", last(((HpApplication) app.top().getApplication()).getSkinPaths()));
		// The screen takes it at once: the right panel's lines in its colour.
		assertEquals(0xFFB69350, ((ColorDrawable) app.top().findViewById(R.id.ivSpaceLine).getBackground()).getColor());

		// The built-in theme again: the downloaded skin is unpacked no more, its zip stays.
		app.tap(app.view("themeJy"));
		app.tap(app.view("positiveButton"));
		app.settle(() -> "skin_jy/".equals(ErrorLogger.getSkinKey(app.top())));
		assertTrue(files("skin_jy/main/transfer.png").isFile());
		assertFalse(files("skin_diamond").exists());

		// A long press offers to delete the downloaded theme.
		app.longPress(app.view("themeDiamond"));
		app.tap(app.view("positiveButton"));
		app.settle(() -> !files("colorFul/skin_diamond.zip").exists());
		// The zip can be gone before the toast shows, so this waits 300 ms more before reading the
		// toast.
		app.settle(300);
		assertEquals("主题已删除", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aKtReaderSwitchesToTheKtSkinUntilItIsPulledOut() throws Exception {
		app.server.bank().demo();
		// The server's terminal is keyed by the reader's csn. It needs no password and has pattern
		// KT01, which this test expects to bring the kt skin.
		Bank.Terminal terminal = app.server.bank().terminals.get(app.reader.csn);
		terminal.needPwd = false;
		terminal.pattern = "KT01";
		app.start();
		app.plug(true);
		app.settle(() -> app.top() instanceof MainMenu);
		// Unlike a downloaded skin, the kt skin's key carries the "skin/" prefix.
		assertEquals("skin/skin_kt/", ErrorLogger.getSkinKey(app.top()));
		assertTrue(files("skin/skin_kt/main/transfer.png").isFile());

		// Pulled out, the skin before it is back, and stays after the password screen closes.
		app.plug(false);
		app.settle(3000);
		assertEquals("skin/skin_jy/", ErrorLogger.getSkinKey(app.top()));
	}

	/**
	 * This throws on an empty list, so the app must have recorded at least one skin path.
	 */
	private static String last(java.util.List<String> list) {
		return list.get(list.size() - 1);
	}
}
