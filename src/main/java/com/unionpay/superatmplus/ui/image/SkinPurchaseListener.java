package com.unionpay.superatmplus.ui.image;

import android.content.DialogInterface;

import com.unionpay.superatmplus.model.ActionHandler;
import com.unionpay.superatmplus.model.ActionType;
import com.unionpay.superatmplus.model.ThemeInfo;

/**
 * showAgain carries oldMarked. With oldMarked set and the current theme, a click does nothing and
 * the dialog stays open. Otherwise the callback runs and the dialog closes.
 */
final class SkinPurchaseListener implements DialogInterface.OnClickListener {
	final ThemeInfo config;
	final boolean showAgain;
	final ActionHandler callback;
	final ActionType skinType;
	
	SkinPurchaseListener(ThemeInfo config2, boolean showAgain2, ActionHandler c, ActionType skin){
		config = config2;
		showAgain = showAgain2;
		callback = c;
		skinType = skin;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!config.isCurrent() || !showAgain) {
			callback.handle(skinType);
			dialog.dismiss();
		}
	}
}
