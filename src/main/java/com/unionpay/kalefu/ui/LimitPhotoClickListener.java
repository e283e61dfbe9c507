/*
 * A click requests a new photo if the owner has no bitmap yet. Otherwise it opens the owner's
 * photo source dialog.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class LimitPhotoClickListener implements View.OnClickListener {

	final LimitDoPhoto owner;

	LimitPhotoClickListener(LimitDoPhoto owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(View view) {
		if (owner.bitmap == null) {
			owner.requestPhoto();
			return;
		} else {
			LimitDoPhoto.showPhotoSourceDialog(owner);
			return;
		}
	}
}
