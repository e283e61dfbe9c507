/*
 * Deferred WebView.loadUrl call for a given URL, so the load can be posted and run later on a
 * handler's thread.
 */
package com.unionpay.superatmplus;

import android.webkit.WebView;

/**
 * 装载Url
 */
final class UrlLoadTask implements Runnable
{
	final UrlDialogActivity activity;
	final String url;

	/**
	 * WebView
	 */
	final WebView webView;

	UrlLoadTask(UrlDialogActivity activity, WebView webView,
			String url)
	{
		this.activity = activity;
		this.webView = webView;
		this.url = url;
	}

	public final void run()
	{
		this.webView.loadUrl(this.url);
	}
}
