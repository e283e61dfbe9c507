package com.unionpay.kalefu.ui;

import android.view.View;

final class ClearClickListener implements android.view.View.OnClickListener {
	final PWDScreen2 screen;

	ClearClickListener(PWDScreen2 pwdscreen2) {
		this.screen = pwdscreen2;
	}

	/**
	 * Clears all entered input in one call.
	 */
	public final void onClick(View v) {
		screen.clearInput();
	}
}
