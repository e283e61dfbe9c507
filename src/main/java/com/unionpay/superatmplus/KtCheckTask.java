package com.unionpay.superatmplus;

import com.midario.client.frame.bindings.DataCodec;
import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.app.HpApplication;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

/**
 * When the application holds a content view, reads "isKt" and sets kt mode.
 */
final class KtCheckTask implements Runnable {
	final SwiperCardPasswordActivity activity;

	KtCheckTask(SwiperCardPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.getApplication() instanceof HpApplication
				&& ((HpApplication) activity.getApplication())
						.getContentView() != null) {
			String ktValue = (String) DataCodec.getInstance().globals.get("isKt");
			// ktMode is set true whatever value isKt holds.
			ErrorLogger.ktMode = true;
			Logger.logDebug("MainMenu", "isKt====" + ktValue);
			if ("1".equals(ktValue)) {

			}
		}
	}

}
