package com.unionpay.superatmplus.ui.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 图片加载回调
 */
public interface ImageLoadCallback {
	
	/**
	 * 图片加载后回调显示
	 */
	public void onImageLoaded(Drawable imageDrawable, ImageView imageView);
	
}
