package com.unionpay.kalefu.ui;

import android.view.View;

/**
 * Sets the hint text and shows it, or makes it invisible, keeping its space.
 */
final class PwdHintUpdater implements Runnable {
	final PWDScreen2 screen;
	final String text;
	final boolean visible;

	PwdHintUpdater(PWDScreen2 screen, String text, boolean visible) {
		this.screen = screen;
		this.text = text;
		this.visible = visible;
	}

	public final void run() {
		screen.hintView.setText(text);
		screen.hintView.setVisibility(!visible ? View.INVISIBLE : View.VISIBLE);
	}
}
