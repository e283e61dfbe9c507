/*
 * Positive button handler from DialogBuilder.create that calls the builder's positiveListener with
 * the dialog and BUTTON_POSITIVE, then dismisses.
 */
package com.unionpay.kalefu.ui;

import android.content.DialogInterface;
import android.view.View;

/**
 * 消息提示框点击肯定按钮
 * 
 */
class PositiveClickListener implements View.OnClickListener {

	final DialogBuilder builder;
	final CustomDialog dialog;

	PositiveClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The listener is read at tap time, so a later setPositiveButton on the builder changes
		// what runs.
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}

}
