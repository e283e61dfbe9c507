/*
 * Copies the text and enabled values from a message's data bundle onto the owning LimitSendCode. A
 * missing enabled entry reads as false.
 */
package com.unionpay.kalefu.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class SendCodeHandler extends Handler {

	final LimitSendCode owner;

	SendCodeHandler(LimitSendCode owner) {
		super();
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		String text = bundle.getString("text");
		boolean enabled = bundle.getBoolean("enabled");

		owner.setText(text);
		owner.setEnabled(enabled);
	}
}
