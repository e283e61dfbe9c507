/*
 * Cancel click on the info entry dialog: it only dismisses the dialog, and the activity reference
 * is not touched.
 */
package com.unionpay.superatmplus;

import android.content.DialogInterface;

/**
 * 信息录入页面点击取消监听类
 * 
 */
final class NoCardDismissListener implements DialogInterface.OnClickListener {
	final UPNoCardActivity activity;

	NoCardDismissListener(UPNoCardActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
