/*
 * EditText that watches its own text through a HintTextWatcher and hides the soft keyboard when
 * Enter is pressed.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.midario.client.frame.ClientEngine;

public class HistoryInput extends EditText {

	public HistoryInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.addTextChangedListener(new HintTextWatcher(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Reads the key code from the event rather than from the keyCode parameter. After the
		// keyboard is hidden, the key still goes on to the default EditText handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager imm = (InputMethodManager) ClientEngine
					.getInstance().getHostActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
			}

		}
		return super.onKeyDown(keyCode, event);
	}
}
