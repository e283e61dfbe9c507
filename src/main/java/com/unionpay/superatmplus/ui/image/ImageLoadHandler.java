package com.unionpay.superatmplus.ui.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

/**
 * 图片加载监听处理
 */
 final class ImageLoadHandler extends Handler  {
	
	final ImageLoader loader;
	final ImageLoadCallback callback;
	final ImageView imageView;
	final String imageUrl;
	
	ImageLoadHandler(ImageLoader loader,
			ImageLoadCallback callback, ImageView imageView, String imageUrl) {
		this.loader = loader;
		this.callback = callback;
		this.imageView = imageView;
		this.imageUrl = imageUrl;
	}
	
	@Override
	public final void handleMessage(Message message) {
		// obj is the drawable from the fetch thread; a failed download (null) leaves the view as it is.
		if (message.obj != null) {
			callback.onImageLoaded((Drawable) message.obj, imageView);
		}
	}
	
}
