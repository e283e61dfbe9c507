package com.unionpay.kalefu.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

/**
 * 文本变更监听，以自动格式化卡号
 * 
 */
class CardNumberFormatWatcher implements TextWatcher {

	final HPEditText editText;

	CardNumberFormatWatcher(HPEditText editText) {
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// setText below fires this callback again; that call is skipped
		if (editText.isFormatting) {
			editText.isFormatting = false;
		} else {
			editText.isFormatting = true;
			editText.accumulatedText = "";
			String str = s.toString().replace(" ", "");
			int i = 0, n = str.length();
			// The strict bound keeps a trailing space off a full last group, so "12345678" gives
			// "1234 5678".
			for (; i + 4 < n; i += 4) {
				HPEditText.appendText(editText, str.substring(i, i + 4) + " ");
			}

			HPEditText.appendText(editText, str.substring(i, n));
			int selectionEnd = editText.getSelectionStart();
			editText.setText(editText.accumulatedText);
			int _n = editText.accumulatedText.length();

			try {
				// A cursor on a multiple of 5 while typing is moved one place to step past the
				// inserted space, capped at the text length.
				if (selectionEnd % 5 == 0 && before == 0) {
					if (selectionEnd + 1 <= _n) {
						editText.setSelection(selectionEnd + 1);
					} else {
						editText.setSelection(_n);
					}
				} else if (before == 1 && selectionEnd < _n) {
					editText.setSelection(selectionEnd);
				} else if (before == 0 && selectionEnd < _n) {
					editText.setSelection(selectionEnd);
				} else {
					editText.setSelection(_n);
				}
			} catch (Exception ex) {
				ErrorLogger.printIfDebug(ex);
			}
		}
	}
}
