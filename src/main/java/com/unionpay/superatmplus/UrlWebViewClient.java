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
	 * @param paramUrlDialogActivity
	 *            URL对话框activity
	 */
	UrlWebViewClient(UrlDialogActivity paramUrlDialogActivity)
	{
		activity = paramUrlDialogActivity;
	}

	@Override
	public final void onLoadResource(WebView paramWebView, String paramString)
	{
		super.onLoadResource(paramWebView, paramString);
		// Any resource ending in ".apk" ends the page, returning result 55 with the URL for the
		// caller to handle.
		if (paramString.endsWith(".apk"))
		{
			Intent localIntent = new Intent();
			localIntent.putExtra("url", paramString);
			this.activity.setResult(55, localIntent);
			this.activity.finish();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString)
	{
		if (paramString.startsWith("tel:"))
		{
			StringBuilder localStringBuilder = new StringBuilder();
			for (int i = 0;; i++)
			{
				if (i >= paramString.length())
				{
					Intent localIntent = new Intent(
							Intent.ACTION_DIAL,
							Uri.parse("tel:" + localStringBuilder.toString()));
					localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.activity.startActivity(localIntent);
					break;
				}
				if ((paramString.charAt(i) < '0') || (paramString.charAt(i) > '9'))
					continue;
				localStringBuilder.append(paramString.charAt(i));
			}
		}
		else
		{
			// All other links load in this same WebView, and returning true stops the system from
			// handling them.
			paramWebView.loadUrl(paramString);
		}
		return true;
	}
}
