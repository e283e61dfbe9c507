/*
 * Sets the static ErrorLogger.ktMode flag from global data; it can only turn the flag on, never
 * off.
 */
package com.unionpay.superatmplus;

import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

/**
 * When the application holds a content view, reads "isKt" and sets kt mode when it is "1".
 */
final class KtCheckTask implements Runnable {
	final SwiperCardPasswordActivity activity;

	KtCheckTask(SwiperCardPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The instanceof test guards the cast, and without a content view nothing is read.
		if (activity.getApplication() instanceof HpApplication
				&& ((HpApplication) activity.getApplication())
						.getContentView() != null) {
			String ktValue = (String) DataCodec.getInstance().globals.get("isKt");
			Logger.logDebug("MainMenu", "isKt====" + ktValue);
			// A missing key gives null, which fails this null-safe comparison and leaves the flag
			// unchanged.
			if ("1".equals(ktValue)) {
				ErrorLogger.ktMode = true;
			}
		}
	}

}
