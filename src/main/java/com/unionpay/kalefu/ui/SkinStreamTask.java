/*
 * Extracts a skin from the given stream on whatever thread runs this task, posting 24 to the
 * button's handler when ErrorLogger.extractStream returns true and 25 otherwise.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.io.InputStream;

final class SkinStreamTask implements Runnable {
	final MenuLeftThemeButton button;
	final InputStream inputStream;
	final String skinPath;

	SkinStreamTask(MenuLeftThemeButton button, InputStream inputStream, String skinPath) {
		this.button = button;
		this.inputStream = inputStream;
		this.skinPath = skinPath;
	}

	public final void run() {
		if(ErrorLogger.extractStream(button.context, inputStream))
			button.handler.sendEmptyMessage(24);
		else
			button.handler.sendEmptyMessage(25);
	}
}
