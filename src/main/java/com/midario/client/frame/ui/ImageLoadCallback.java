/*
 * Receives a loaded bitmap for a view; ImageLoader calls it from its worker thread.
 */
package com.midario.client.frame.ui;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageLoadCallback
{
	void onBitmapLoaded(View view, Bitmap bitmap);
}
