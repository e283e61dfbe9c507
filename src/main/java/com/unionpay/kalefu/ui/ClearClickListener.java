package com.unionpay.kalefu.ui;

import android.view.View;

final class ClearClickListener implements android.view.View.OnClickListener {
	final PWDScreen2 screen;

	ClearClickListener(PWDScreen2 screen) {
		this.screen = screen;
	}

	/**
	 * Confirms the entry, which alerts when the PIN is shorter than its minimum length.
	 */
	public final void onClick(View v) {
		PWDScreen2.checkPasswordLength(screen);
	}
}
