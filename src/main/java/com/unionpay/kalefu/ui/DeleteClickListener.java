/*
 * Removes one digit from the screen's PIN entry on each click, through the screen's static delete
 * helper.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class DeleteClickListener implements android.view.View.OnClickListener {
	final PWDScreen2 screen;

	DeleteClickListener(PWDScreen2 screen) {
		this.screen = screen;
	}

	public final void onClick(View v) {
		PWDScreen2.deleteLastDigit(screen);
	}
}
