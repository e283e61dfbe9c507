package com.unionpay.superatmplus;

import android.content.DialogInterface;

/**
 * 无卡确认对话框确认点击监听类
 * 
 */
final class NoCardConfirmListener implements DialogInterface.OnClickListener {
	final UPNoCardActivity activity;

	NoCardConfirmListener(UPNoCardActivity paramUPNoCardActivity) {
		this.activity = paramUPNoCardActivity;
	}

	/**
	 * Delegates the actual no-card confirmation to the activity.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.confirmNoCard();
	}
}
