package com.unionpay.kalefu.ui;

/**
 * Lets the button take clicks again, half a second after one was taken.
 */
final class MenuRefreshTask implements Runnable {
	final MenuLeftThemeButton button;

	MenuRefreshTask(MenuLeftThemeButton menulefttheme) {
		button = menulefttheme;
	}

	public final void run() {
		MenuLeftThemeButton.resetClicked(button);
	}
}
