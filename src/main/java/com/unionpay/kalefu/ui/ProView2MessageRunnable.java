/*
 * Runs on a separate thread, waits 10 ms, then sends a message with what 1 to proview2's handler,
 * which receives it on the handler's own thread.
 */
package com.unionpay.kalefu.ui;

import android.os.Message;

final class ProView2MessageRunnable implements Runnable {
	Message message;
	final proview2 proview;

	ProView2MessageRunnable(proview2 proview) {
		this.proview = proview;
		this.message = new Message();
	}

	public final void run() {
		try {
			Thread.sleep(10L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		message.what = 1;
		proview.handler.sendMessage(message);
	}
}
