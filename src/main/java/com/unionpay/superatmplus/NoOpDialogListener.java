/*
 * Handles a dialog button press by doing nothing, so the press has no effect beyond the dialog's
 * own behaviour.
 */
package com.unionpay.superatmplus;

import android.content.DialogInterface;

final class NoOpDialogListener implements android.content.DialogInterface.OnClickListener {
	final SwiperCardPasswordActivity activity;
	NoOpDialogListener(SwiperCardPasswordActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	
}
