/*
 * Any tap on the image closes the full-screen view through finishAndRecycle.
 */
package com.unionpay.superatmplus;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {
	final ShowFullScreenImage activity;

	ImageClickListener(ShowFullScreenImage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finishAndRecycle();
	}
}
