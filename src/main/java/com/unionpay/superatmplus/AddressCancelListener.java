/*
 * Handles the 取消 button of the dialog built by AddressSaveListener by only dismissing it, so none
 * of the three address values is saved.
 */
package com.unionpay.superatmplus;

import android.content.DialogInterface;

/**
 * 地址取消确认对话框监听类
 * 
 */
final class AddressCancelListener implements DialogInterface.OnClickListener {
	final AddressSaveListener parent;

	AddressCancelListener(AddressSaveListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
	}
}
