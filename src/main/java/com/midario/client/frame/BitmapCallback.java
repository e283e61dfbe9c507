/*
 * Callback with a single method that receives the finished Bitmap; implementers decide where it
 * goes.
 */
package com.midario.client.frame;

import android.graphics.Bitmap;

/**
 * 图片就绪时的回调接口。
 */
public interface BitmapCallback {
	void onBitmapReady(Bitmap bmp);
}
