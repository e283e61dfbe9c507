/*
 * Handler for proview2 messages; handleMessage only passes each message to the base Handler, so
 * the what 1 message changes nothing.
 */
package com.unionpay.kalefu.ui;

import android.os.Handler;
import android.os.Message;

final class ProView2Handler extends Handler {
	final proview2 proview;

	ProView2Handler(proview2 proview) {
		this.proview = proview;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
