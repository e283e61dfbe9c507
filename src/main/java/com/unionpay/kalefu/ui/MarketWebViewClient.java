/*
 * WebView client that logs each URL the page tries to navigate to, under the "HpWebView" tag.
 */
package com.unionpay.kalefu.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

final class MarketWebViewClient extends WebViewClient {
	final MarketEvent event;

	MarketWebViewClient(MarketEvent event) {
		this.event = event;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		ErrorLogger.logDebug("HpWebView", "url：" + url);
		// Returning true tells the WebView not to load the URL itself, so the link is only logged.
		return true;
	}
}
