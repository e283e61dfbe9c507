/*
 * Pushes each edit of the password field to the client engine: after every change it finds the
 * field's component binder and, if one exists, fires a value change with the full text and returns
 * focus to the field.
 */
package com.unionpay.kalefu.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class PasswordTextWatcher implements TextWatcher {
	final PasswordView view;

	PasswordTextWatcher(PasswordView view) {
		this.view = view;
	}

	public final void afterTextChanged(Editable s) {
		ComponentBinder binder = ClientEngine.getInstance()
				.findComponent(view.passwordEdit);
		// Fields with no registered binder are skipped.
		if (binder != null) {
			binder.fireValueChange(s.toString());
			view.passwordEdit.requestFocus();
		}
	}

	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
