/*
 * Dialog click listener whose onClick does nothing, so a button using it just closes the dialog.
 */
package com.unionpay.kalefu.ui;

import android.content.DialogInterface;

final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
	final PWDScreen2 screen;

	NoOpDialogListener(PWDScreen2 screen) {
		this.screen = screen;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
