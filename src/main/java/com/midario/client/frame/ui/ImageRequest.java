/*
 * One queued download: source url, requested size, and a fallback bitmap that is null when
 * constructed.
 */
package com.midario.client.frame.ui;

import android.graphics.Bitmap;

final class ImageRequest
{
	public ImageRequest(ImageLoader imageLoader, String u, int w, int h)
	{
		url = u;
		width = w;
		height = h;
		placeholder = null;
		
		loader = imageLoader;
	}
	
	public String url;
	
	protected int width, height;
	public Bitmap placeholder;
	
	final ImageLoader loader;
}
