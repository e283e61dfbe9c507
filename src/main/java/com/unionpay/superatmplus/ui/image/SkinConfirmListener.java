/*
 * Download-button handler: on click it runs the stored callback with the stored action type,
 * closes the dialog, and then sets the shared downloading flag on the theme button class.
 */
package com.unionpay.superatmplus.ui.image;

import android.content.DialogInterface;

import com.unionpay.kalefu.ui.MenuLeftThemeButton;
import com.unionpay.superatmplus.model.ActionHandler;
import com.unionpay.superatmplus.model.ActionType;

final class SkinConfirmListener implements DialogInterface.OnClickListener {
	final ActionHandler callback;
	final ActionType skinType;
	
	SkinConfirmListener(ActionHandler c, ActionType skin){
		callback = c;
		skinType = skin;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		callback.handle(skinType);
		dialog.dismiss();
		// 修改标识为正在下载
		MenuLeftThemeButton.downloading = true;
	}
}
