/*
 * While the activity's closing flag is set, the back key cancels the shared dialog and finishes
 * the activity.
 */
package com.unionpay.superatmplus;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
	final DialogController controller;

	DialogKeyListener(DialogController controller) {
		this.controller = controller;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& controller.activity.closing) {
			controller.reset();
			controller.activity.finish();
		}
		// Returning false leaves the key unconsumed for the dialog's own handling.
		return false;
	}

}
