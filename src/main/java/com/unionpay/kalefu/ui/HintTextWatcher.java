/*
 * Reports the HistoryInput's text to that input's component binder as a value change after each
 * edit. The before-change and on-change callbacks do nothing.
 */
package com.unionpay.kalefu.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class HintTextWatcher implements TextWatcher {

	final HistoryInput input;

	HintTextWatcher(HistoryInput input) {
		super();
		this.input = input;
	}

	public final void afterTextChanged(Editable text) {
		// The binder is looked up on every change, so no update is sent while none is registered.
		ComponentBinder binder = ClientEngine.getInstance().findComponent(input);
		String value = text.toString();
		if (binder != null && value != null && value.length() != -1) {
			binder.fireValueChange(value);
		}
	}

	public final void beforeTextChanged(CharSequence s, int start, final int count,
			final int after) {
	}

	public final void onTextChanged(CharSequence s, final int start, final int before,
			final int count) {
	}
}
