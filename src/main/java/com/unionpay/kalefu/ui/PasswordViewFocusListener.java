/*
 * Pulls focus back to the view's password field whenever the watched view loses it; gaining focus
 * is ignored.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class PasswordViewFocusListener implements
		android.view.View.OnFocusChangeListener {
	final PasswordView view;

	PasswordViewFocusListener(PasswordView view) {
		this.view = view;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus)
			view.passwordEdit.requestFocus();
	}
}
