/*
 * Clears the whole PIN entry on click by calling the screen's single-digit delete until its input
 * is empty; each delete must shorten the input or the loop never ends.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class ClearAllClickListener implements android.view.View.OnClickListener {

	final PWDScreen2 screen;

	ClearAllClickListener(PWDScreen2 screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		while (screen.passwordInput.length() > 0)
			PWDScreen2.deleteLastDigit(screen);
	}
}
