package com.unionpay.superatmplus;

import android.content.DialogInterface;

/**
 * 无卡确认对话框确认点击监听类
 * 
 */
final class NoCardConfirmListener implements DialogInterface.OnClickListener {
	final UPNoCardActivity activity;

	NoCardConfirmListener(UPNoCardActivity activity) {
		this.activity = activity;
	}

	/**
	 * Installs the payment plugin bundled with the app.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		UPNoCardActivity.installPayPlugin(this.activity);
	}
}
