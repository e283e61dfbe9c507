/*
 * Loads remote images into ImageViews using a process-wide soft-reference cache. displayImage
 * shows a cached drawable at once; otherwise it starts an ImageFetchThread. That thread calls
 * downloadDrawable, fills the cache and posts the result to an ImageLoadHandler, which passes it
 * to the caller's callback. downloadDrawable retries with a larger sample size after each
 * OutOfMemoryError.
 */
package com.unionpay.superatmplus.ui.image;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络图片加载器
 */
public final class ImageLoader {
	
	/**
	 * Static, so every loader instance shares it; soft references let the VM drop drawables when
	 * memory runs short.
	 */
	static Map<String, SoftReference<Drawable>> cache = new HashMap<String, SoftReference<Drawable>>();
	
	public static Drawable downloadDrawable(String url) {
		// 循环加载并进行图片压缩
		int scale = 1;
		// There is no retry limit: the loop ends only when a decode completes or the stream cannot
		// be opened. Each pass reopens the URL because the previous stream was consumed and
		// closed.
		while (true) {
			try {
				InputStream inputStream = null;
				try {
					inputStream = (InputStream) new URL(url).getContent();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// A failed download gives no drawable.
				if (inputStream == null) {
					return null;
				}
				// 对图片进行压缩
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The sample size grows by one per OutOfMemoryError: 1 on the first attempt, 2 on
				// the second, 3 on the third.
				options.inSampleSize = scale;
				Drawable imgDrawable;
				try {
					imgDrawable = new BitmapDrawable(BitmapFactory.decodeStream(inputStream, null, options));
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return imgDrawable;
			} catch (OutOfMemoryError e) {
				// 如果内容溢出,就压缩1倍加载.
				scale = scale + 1;
			}
		}
	}
	
	/**
	 * 显示图片
	 * 
	 * @param imageKey
	 *            图片key
	 * @param imageUrl
	 *            图片url
	 * @param imageView
	 *            ImageView显示控件
	 * @param loadCallback
	 *            web图片回调
	 * @return 始终返回null
	 */
	public final Drawable displayImage(String imageKey, String imageUrl, ImageView imageView,
			ImageLoadCallback loadCallback) {
		
		// An entry whose drawable was collected, or whose download failed, falls through to a fresh
		// download, which replaces it.
		if (cache.containsKey(imageKey)) {
			SoftReference<Drawable> softReference = cache.get(imageKey);
			Drawable drawable = softReference.get();
			if (null != drawable) {
				// On a cache hit the image is set right away on the calling thread, and
				// loadCallback is not invoked.
				imageView.setImageDrawable(drawable);
				ErrorLogger.releaseDrawable(drawable);
				return null;
			}
		}
		// The handler binds to the calling thread's looper, so displayImage must be called on a
		// thread with a looper, normally the UI thread, for the callback to arrive there.
		Handler handler = new ImageLoadHandler(this, loadCallback, imageView, imageUrl);
		// The fetch thread is named after this class, so all fetch threads share one name.
		ImageFetchThread thread = new ImageFetchThread(this, this.getClass().getName(), imageUrl, imageKey, handler);
		thread.start();
		return null;
	}
	
}
