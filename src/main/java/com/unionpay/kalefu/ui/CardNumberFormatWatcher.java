/*
 * Regroups an HPEditText's digits into space-separated blocks of four on each edit, building the
 * result in its accumulatedText and then restoring a cursor position.
 */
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
			String digits = s.toString().replace(" ", "");
			int i = 0, length = digits.length();
			// Stops while four or fewer digits remain, so no trailing space: "12345678" gives
			// "1234 5678", "123456789" gives "1234 5678 9".
			for (; i + 4 < length; i += 4) {
				HPEditText.appendText(editText, digits.substring(i, i + 4) + " ");
			}

			HPEditText.appendText(editText, digits.substring(i, length));
			int selectionEnd = editText.getSelectionStart();
			editText.setText(editText.accumulatedText);
			int textLength = editText.accumulatedText.length();

			try {
				// An insertion leaving the cursor on a multiple of 5 steps past the new space:
				// typing a fifth digit gives "1234 5" with cursor 5, moved to 6.
				if (selectionEnd % 5 == 0 && before == 0) {
					if (selectionEnd + 1 <= textLength) {
						editText.setSelection(selectionEnd + 1);
					} else {
						editText.setSelection(textLength);
					}
				} else if (before == 1 && selectionEnd < textLength) {
					editText.setSelection(selectionEnd);
				} else if (before == 0 && selectionEnd < textLength) {
					editText.setSelection(selectionEnd);
				} else {
					editText.setSelection(textLength);
				}
			} catch (Exception ex) {
				// Selection errors go to ErrorLogger.printIfDebug; the new text stays.
				ErrorLogger.printIfDebug(ex);
			}
		}
	}
}
