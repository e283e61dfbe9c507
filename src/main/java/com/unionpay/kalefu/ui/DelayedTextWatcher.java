/*
 * Watches the edit view's text. For each change that leaves the text non-empty, it posts a
 * runnable that reports the new text to the edit view's listener.
 */
package com.unionpay.kalefu.ui;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

final class DelayedTextWatcher implements TextWatcher {

	final HPSubBankEditView editView;
	
	DelayedTextWatcher(HPSubBankEditView v) {
		this.editView = v;
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		if (text.toString()
				.length() > 0) {
			// An emptied field posts nothing, so this path never gives the listener an empty
			// string.
			new Handler().postAtTime(new DelayedTextRunnable(this, text), 2000);
		}
	}

}
