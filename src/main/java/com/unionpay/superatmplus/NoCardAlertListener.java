/*
 * Confirm button of the no-card warning dialog: it only dismisses the dialog and changes no state
 * in UPNoCardActivity.
 */
package com.unionpay.superatmplus;

import android.content.DialogInterface;

/**
 * 无卡警告对话框确认点击监听类
 * 
 */
final class NoCardAlertListener implements DialogInterface.OnClickListener {
	final UPNoCardActivity activity;

	NoCardAlertListener(UPNoCardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
