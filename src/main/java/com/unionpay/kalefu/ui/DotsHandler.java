/*
 * Runs on the looper of the thread that created it. It turns message codes 1, 2 and 3 into one,
 * two or three dots in the TextView, and any other code leaves the text unchanged.
 */
package com.unionpay.kalefu.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

final class DotsHandler extends Handler {

	final LoadingDialogHelper helper;
	final TextView textView;

	DotsHandler(LoadingDialogHelper helper, TextView textView) {
		super();
		this.helper = helper;
		this.textView = textView;
	}

	public final void handleMessage(final Message message) {
		if (message.what == 1) {
			textView.setText(".");
		}
		if (message.what == 2) {
			textView.setText("..");
		}
		if (message.what == 3) {
			textView.setText("...");
		}
		super.handleMessage(message);
	}
}
