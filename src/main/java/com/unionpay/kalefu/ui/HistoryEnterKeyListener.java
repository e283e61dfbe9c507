package com.unionpay.kalefu.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.midario.client.frame.ClientEngine;

final class HistoryEnterKeyListener implements View.OnKeyListener {

	final HistoryInputView owner;

	HistoryEnterKeyListener(HistoryInputView owner) {
		super();
		this.owner = owner;
	}

	public final boolean onKey(View view, int i, KeyEvent keyevent) {
		// Only Enter hides the soft keyboard, and the event is never
		// consumed, so normal Enter handling still runs.
		if (keyevent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
			return false;
		} else {
			InputMethodManager inputmethodmanager = (InputMethodManager) ClientEngine.getInstance()
					.getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputmethodmanager.isActive()) {
				inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			return false;
		}
	}
}
