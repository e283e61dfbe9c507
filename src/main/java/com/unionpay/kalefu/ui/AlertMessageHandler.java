/*
 * Shows an alert dialog on this handler's thread, taking its title and message from the message's
 * data bundle, with one positive button that calls the screen's pending listener.
 */
package com.unionpay.kalefu.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class AlertMessageHandler extends Handler {
	final PWDScreen2 screen;

	AlertMessageHandler(PWDScreen2 screen) {
		super();
		this.screen = screen;
	}

	public final void handleMessage(Message message) {
		// Keys absent from the bundle read as null.
		Bundle bundle = message.getData();
		String title = bundle.getString("title");
		String msg = bundle.getString("msg");
		(new AlertDialog.Builder(screen.context)).setTitle(title)
				.setMessage(msg).setPositiveButton(
						screen.getResources().getString(0x104000a),
						screen.pendingListener).create().show();
	}

}
