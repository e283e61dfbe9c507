/*
 * Appends the label of the clicked key to the screen's PIN entry; the view must be a Button or the
 * cast throws.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.Button;

final class PasswordKeyClickListener implements android.view.View.OnClickListener {

	final PWDScreen2 screen;

	PasswordKeyClickListener(PWDScreen2 screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		Button b = (Button) v;
		String key = b.getText().toString();
		PWDScreen2.appendDigit(screen, key);
	}
}
