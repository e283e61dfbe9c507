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

	UrlLoadTask(UrlDialogActivity paramUrlDialogActivity, WebView paramWebView,
			String paramString)
	{
		this.activity = paramUrlDialogActivity;
		this.webView = paramWebView;
		this.url = paramString;
	}

	public final void run()
	{
		// Loads the URL given at construction.
		this.webView.loadUrl(this.url);
	}
}
