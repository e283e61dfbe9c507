package com.unionpay.kalefu.ui;

/**
 * Posts a menu re-request for the button.
 */
final class MenuRefreshTask implements Runnable {
	final MenuLeftThemeButton button;

	MenuRefreshTask(MenuLeftThemeButton menulefttheme) {
		button = menulefttheme;
	}

	public final void run() {
		button.requestMenu();
	}
}
