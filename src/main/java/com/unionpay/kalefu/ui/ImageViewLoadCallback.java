/*
 * Image load callback that sets the loaded drawable's bitmap on the ImageView it is handed, not on
 * the stored HPImageView; the drawable must be a BitmapDrawable for the cast.
 */
package com.unionpay.kalefu.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.unionpay.superatmplus.ui.image.ImageLoadCallback;

/**
 * 图片载入后的回调
 * 
 */

class ImageViewLoadCallback implements ImageLoadCallback {

	final HPImageView imageView;

	ImageViewLoadCallback(HPImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void onImageLoaded(Drawable d, ImageView iv) {
		iv.setImageBitmap(((BitmapDrawable) d).getBitmap());
	}
}
