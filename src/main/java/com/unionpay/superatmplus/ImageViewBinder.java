/*
 * Shows a loaded image in the ImageView handed to the callback, not in one held by the activity.
 */
package com.unionpay.superatmplus;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.unionpay.superatmplus.ui.image.ImageLoadCallback;

final class ImageViewBinder implements ImageLoadCallback {
	final ShowFullScreenImage activity;

	ImageViewBinder(ShowFullScreenImage activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(Drawable drawable,
			ImageView mImageView) {
		// The drawable must be a BitmapDrawable, or the cast throws.
		mImageView
				.setImageBitmap(((BitmapDrawable) drawable)
						.getBitmap());
	}
}
