package com.unionpay.superatmplus.ui.image;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.midario.client.frame.ClientEngine;

/**
 * Opens the app store page of the Weibo client so that it can be installed.
 */
final class ShareDownloadListener implements DialogInterface.OnClickListener {

	final ShareHelper shareHelper;

	ShareDownloadListener(ShareHelper shareHelper) {
		this.shareHelper = shareHelper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is closed first. The store page is started from the engine's current
		// activity, not from the dialog.
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.sina.weibo"));
		ClientEngine.getInstance().getActivity().startActivity(intent);
	}

}
