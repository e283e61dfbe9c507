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

	public final void afterTextChanged(Editable editable) {
		ComponentBinder componentbinder = ClientEngine.getInstance().findComponent(input);
		String s = editable.toString();
		// length() is never -1, so any non-null text fires a value change, including an empty
		// string after a clear.
		if (componentbinder != null && s != null && s.length() != -1) {
			componentbinder.fireValueChange(s);
		}
	}

	public final void beforeTextChanged(CharSequence charsequence, int i, final int j,
			final int k) {
	}

	public final void onTextChanged(CharSequence charsequence, final int i, final int j,
			final int k) {
	}
}
