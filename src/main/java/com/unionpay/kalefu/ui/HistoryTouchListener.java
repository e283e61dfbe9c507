/*
 * Returns false, so every touch still reaches the spinner's own handling.
 */
package com.unionpay.kalefu.ui;

import android.view.MotionEvent;
import android.view.View;

final class HistoryTouchListener implements View.OnTouchListener {

	final HistoryInputView owner;

	HistoryTouchListener(HistoryInputView owner) {
		super();
		this.owner = owner;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		return false;
	}
}
