/*
 * Deletes a downloaded theme's local file and reports to the button's handler: 27 when the delete
 * succeeds, 28 when it fails, and nothing at all when the file does not exist.
 */
package com.unionpay.kalefu.ui;

import java.io.File;

final class SkinDeleteTask implements Runnable {
	final MenuLeftThemeButton button;

	SkinDeleteTask(MenuLeftThemeButton menulefttheme) {
		button = menulefttheme;
	}

	public final void run() {
		File skinFileName = button.themeFile(button.themeInfo.getDownloadUrl());
		if(skinFileName.exists())
			if(skinFileName.delete()){
				button.handler.sendEmptyMessage(27);
			}else{
				button.handler.sendEmptyMessage(28);
			}
	}
}
