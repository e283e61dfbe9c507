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

	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only Enter hides the soft keyboard, and the event is never
		// consumed, so normal Enter handling still runs.
		if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
			return false;
		} else {
			InputMethodManager imm = (InputMethodManager) ClientEngine.getInstance()
					.getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			return false;
		}
	}
}
