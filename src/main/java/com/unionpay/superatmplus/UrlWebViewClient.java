/*
 * Web client for the URL dialog. Any resource ending in .apk returns result code 55 with the url
 * extra and closes the dialog. tel: links open the dialer with only their digits. All other URLs
 * load in the same WebView.
 */
package com.unionpay.superatmplus;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * URl地址WebViewClient
 * 
 */
final class UrlWebViewClient extends WebViewClient
{
	/**
	 * URL对话框activity
	 */
	final UrlDialogActivity activity;

	/**
	 * 构造方法
	 * 
	 * @param activity
	 *            URL对话框activity
	 */
	UrlWebViewClient(UrlDialogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onLoadResource(WebView view, String url)
	{
		super.onLoadResource(view, url);
		// Checked for every resource load, not only page navigation.
		if (url.endsWith(".apk"))
		{
			Intent intent = new Intent();
			intent.putExtra("url", url);
			this.activity.setResult(55, intent);
			this.activity.finish();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view,
			String url)
	{
		// Keeps only the digits 0 to 9, so tel:400-123 dials 400123; a plus sign is dropped as
		// well.
		if (url.startsWith("tel:"))
		{
			StringBuilder number = new StringBuilder();
			for (int i = 0;; i++)
			{
				if (i >= url.length())
				{
					Intent intent = new Intent(
							Intent.ACTION_DIAL,
							Uri.parse("tel:" + number.toString()));
					// NEW_TASK is set so the dialer starts as its own task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.activity.startActivity(intent);
					break;
				}
				if ((url.charAt(i) < '0') || (url.charAt(i) > '9'))
					continue;
				number.append(url.charAt(i));
			}
		}
		else
		{
			view.loadUrl(url);
		}
		// Always true, because the tel: case and the in-view load each handle the URL themselves.
		return true;
	}
}
