/*
 * On click, moves focus to the edit screen's password field and then asks the input method manager
 * to show the soft keyboard for it.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class PwdEditFocusListener implements View.OnClickListener {
	final AccountPWDEdit edit;

	PwdEditFocusListener(AccountPWDEdit edit) {
		this.edit = edit;
	}

	public final void onClick(View arg0) {
		// Focus is requested first because showSoftInput acts on the focused view.
		this.edit.passwordField.requestFocus();
		((InputMethodManager) this.edit.passwordField.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				this.edit.passwordField, 0);
	}
}
