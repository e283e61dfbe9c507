/*
 * Every message, whatever its what value, triggers the static WelcomeActivity.loadEntryConfig.
 */
package com.unionpay.superatmplus;

import android.os.Handler;
import android.os.Message;

final class WelcomeHandler extends Handler {
	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		WelcomeActivity.loadEntryConfig();
	}

}
