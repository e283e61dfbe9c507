/*
 * Handles the photo dialog's choices. Item 0 requests a new photo. Item 1 encodes the current
 * bitmap as JPEG bytes, keeps them on the owner and opens them in a full-screen image activity.
 */
package com.unionpay.kalefu.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.unionpay.superatmplus.ShowFullScreenImage;

final class LimitPhotoDialogListener implements android.content.DialogInterface.OnClickListener {

	final LimitDoPhoto owner;

	LimitPhotoDialogListener(LimitDoPhoto owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			owner.requestPhoto();
			break;
		case 1:
			// Without a bitmap, item 1 does nothing, and other indexes are ignored.
			if (owner.bitmap != null) {
				owner.imageBytes = LimitDoPhoto.toJpegBytes(owner.bitmap);
				Intent intent = new Intent();
				intent.setClass(owner.activity, ShowFullScreenImage.class);
				intent.putExtra(ShowFullScreenImage.EXTRA_PIC_BITMAP, owner.imageBytes);
				owner.activity.startActivity(intent);
			}
			break;
		}
	}
}
