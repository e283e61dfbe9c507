package com.unionpay.kalefu.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class PasswordTouchListener implements android.view.View.OnTouchListener {
	final PWDScreen2 screen;

	PasswordTouchListener(PWDScreen2 screen) {
		this.screen = screen;
	}

	/**
	 * Shows the key hint on press and hides it on release or outside; returning false
	 * lets the click still fire.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		String key = ((Button) v).getText().toString();
		switch (event.getAction()) {
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_UP:
			screen.showKeyHint(false, key);
			break;

		case MotionEvent.ACTION_DOWN:
			screen.showKeyHint(true, key);
			break;
		}
		return false;
	}
}
