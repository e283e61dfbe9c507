/*
 * Handles the 确定 button of the dialog built by AddressSaveListener. It stores the three values
 * that listener copied onto TestActivity as shared preferences under the keys gs, yl and sc, then
 * calls the engine's exitApp and finishes the activity. The writes come before exitApp is called.
 */
package com.unionpay.superatmplus;

import android.content.DialogInterface;

import com.midario.client.frame.ClientEngine;

/**
 * 地址完成确认对话框监听类
 * 
 */
final class AddressConfirmListener implements DialogInterface.OnClickListener {
	final AddressSaveListener parent;

	AddressConfirmListener(AddressSaveListener parent) {
		this.parent = parent;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		TestActivity.saveSharedPreference(this.parent.activity, "gs",
				this.parent.activity.valueOne);
		TestActivity.saveSharedPreference(this.parent.activity, "yl",
				this.parent.activity.valueTwo);
		TestActivity.saveSharedPreference(this.parent.activity, "sc",
				this.parent.activity.valueThree);
		ClientEngine.getInstance().exitApp();
		this.parent.activity.finish();
	}
}
