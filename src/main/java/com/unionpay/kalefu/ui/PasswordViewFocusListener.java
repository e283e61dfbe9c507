package com.unionpay.kalefu.ui;

import android.view.View;

final class PasswordViewFocusListener implements
		android.view.View.OnFocusChangeListener {
	final PasswordView view;

	PasswordViewFocusListener(PasswordView passwordview) {
		view = passwordview;
	}

	/**
	 * Losing focus sends it straight back to the password field.
	 */
	public final void onFocusChange(View arg0, boolean arg1) {
		if (!arg1)
			view.passwordEdit.requestFocus();
	}
}
