/*
 * Extracts the bundled skin archive into "skin", records its path and a success flag, then signals
 * the activity's handler with message 1000.
 */
package com.unionpay.superatmplus;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

final class WelcomeSkinLoader implements Runnable {
	final WelcomeActivity activity;

	WelcomeSkinLoader(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			ErrorLogger.extractAssetZip(activity,
					"skin_jy.zip", "skin");
			ErrorLogger.saveSkinKey(activity, "skin/skin_jy/");
			ErrorLogger.saveSkinSuccess(activity, true);
			activity.uiHandler.sendEmptyMessage(1000);
		} catch (Exception e) {
			ErrorLogger.saveSkinSuccess(activity, false);
			activity.uiHandler.sendEmptyMessage(1000);
		}
	}

}
