package com.unionpay.superatmplus;

import android.content.Intent;
import android.view.View;

/**
 * Picks an image from the gallery to decode; the result returns with request code 1.
 */
final class ScanButtonListener implements View.OnClickListener {
	final ScanActivity activity;

	ScanButtonListener(ScanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Request code 1 identifies this pick when the result comes back to the activity.
		activity.startActivityForResult(intent, 1);
	}
}
