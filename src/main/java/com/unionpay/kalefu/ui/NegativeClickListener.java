/*
 * Negative button handler from DialogBuilder.create that passes the dialog and BUTTON_NEGATIVE to
 * the builder's negativeListener.
 */
package com.unionpay.kalefu.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * 消息提示框的否定按钮
 * 
 */
class NegativeClickListener implements View.OnClickListener {

	final DialogBuilder builder;
	final CustomDialog dialog;

	NegativeClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) { 
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);    
		// Dismissal follows the callback, so the callback still sees an open dialog.
		dialog.dismiss();
	}

   
}
