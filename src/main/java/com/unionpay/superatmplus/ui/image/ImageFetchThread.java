/*
 * Worker thread that downloads one image, stores it as a soft reference in ImageLoader's shared
 * cache under cacheKey, and posts the drawable to the handler with what 0. The drawable may be
 * null, and the handler receives it on its own thread.
 */
package com.unionpay.superatmplus.ui.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

 final class ImageFetchThread extends Thread  {
	
	final ImageLoader loader;
	final String url;
	final String cacheKey;
	final Handler handler;
	
	ImageFetchThread(ImageLoader loader, String threadName,
			String url, String cacheKey, Handler handler) {
		super(threadName);
		this.loader = loader;
		this.url = url;
		this.cacheKey = cacheKey;
		this.handler = handler;
	}
	
	@Override
	public final void run() {
		Drawable drawable = ImageLoader.downloadDrawable(this.url);
		// 新增缓存记录
		ImageLoader.cache.put(cacheKey, new SoftReference<Drawable>(drawable));
		// 通知消息
		Message message = handler.obtainMessage(0, drawable);
		// The message is sent only after the cache put, so by the time the callback runs the entry
		// for cacheKey already exists.
		handler.sendMessage(message);
	}
}
