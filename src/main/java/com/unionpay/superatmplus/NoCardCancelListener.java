/*
 * Confirm button of the no-card cancel dialog: it only dismisses the dialog and leaves
 * UPNoCardActivity as it is.
 */
package com.unionpay.superatmplus;

import android.content.DialogInterface;

/**
 * 无卡取消对话框确认点击监听类
 * 
 */
final class NoCardCancelListener implements DialogInterface.OnClickListener {
	final UPNoCardActivity activity;

	NoCardCancelListener(UPNoCardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
