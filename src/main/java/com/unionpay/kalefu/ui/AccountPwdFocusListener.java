/*
 * Keeps focus on the editor's password field: whenever the watched view loses focus, focus is
 * requested straight back onto that field.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class AccountPwdFocusListener implements
		android.view.View.OnFocusChangeListener {
	final AccountPWDEdit editor;

	AccountPwdFocusListener(AccountPWDEdit accountPWDEdit) {
		editor = accountPWDEdit;
	}

	public final void onFocusChange(View arg0, boolean arg1) {
		if (!arg1)
			editor.passwordField.requestFocus();

	}
}
