package com.unionpay.kalefu.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class PasswordTextWatcher implements TextWatcher {
	final PasswordView view;

	PasswordTextWatcher(PasswordView passwordview) {
		view = passwordview;
	}

	/**
	 * Reports the full new text to the bound component, if any, then keeps focus on the field.
	 */
	public final void afterTextChanged(Editable arg0) {
		ComponentBinder componentbinder = ClientEngine.getInstance()
				.findComponent(view.passwordEdit);
		if (componentbinder != null) {
			componentbinder.fireValueChange(arg0.toString());
			view.passwordEdit.requestFocus();
		}
	}

	public final void beforeTextChanged(CharSequence charsequence, int i,
			int j, int k) {
	}

	public final void onTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}
}
