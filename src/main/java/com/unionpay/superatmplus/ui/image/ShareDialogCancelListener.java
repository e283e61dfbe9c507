/*
 * Negative-button handler for ShareHelper's install prompt; it only dismisses the dialog and does
 * not use the helper it holds.
 */
package com.unionpay.superatmplus.ui.image;

import android.content.DialogInterface;

final class ShareDialogCancelListener implements DialogInterface.OnClickListener {
	
	final ShareHelper shareHelper;
	
	ShareDialogCancelListener(ShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
