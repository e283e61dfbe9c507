/*
 * While LoadingDialog.running is true, this loop waits 500 ms, moves the shared static dotCount
 * one step and posts the count to the handler as message.what.
 */
package com.unionpay.kalefu.ui;

import android.os.Handler;
import android.os.Message;

final class DotsRunnable implements Runnable {

	final LoadingDialogHelper helper;
	final Handler handler;

	DotsRunnable(LoadingDialogHelper helper, Handler handler) {
		super();
		this.helper = helper;
		this.handler = handler;
	}

	public final void run() {
		while (LoadingDialog.running) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			LoadingDialog.dotCount++;
			// Example: dotCount starts at 1, so the first tick sends 2, then 3, then wraps back to
			// 1.
			if (LoadingDialog.dotCount > 3) {
				LoadingDialog.dotCount = 1;
			}

			Message message = new Message();
			message.what = LoadingDialog.dotCount;
			
			handler.sendMessage(message);
		}
		
	}
}
