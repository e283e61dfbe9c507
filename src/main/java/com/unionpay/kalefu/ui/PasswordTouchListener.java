package com.unionpay.kalefu.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

final class PasswordTouchListener implements android.view.View.OnTouchListener {
	final PWDScreen2 screen;

	PasswordTouchListener(PWDScreen2 pwdscreen2) {
		screen = pwdscreen2;
	}

	/**
	 * Shows the key hint on press (0) and hides it on release (1) or outside (4); returning false
	 * lets the click still fire.
	 */
	public final boolean onTouch(View v, MotionEvent event) {
		String key = ((Button) v).getText().toString();
		switch (event.getAction()) {
		case 4: // '\004'
		case 1: // '\001'
			screen.showKeyHint(false, key);
			break;

		case 0: // '\0'
			screen.showKeyHint(true, key);
			break;
		}
		return false;
	}
}
