package com.unionpay.kalefu.ui;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

/**
 * Routes all in-page navigation of an HPWebView through that view instead of letting the WebView
 * load links itself.
 */
final class HpWebViewClient extends WebViewClient {
    final HPWebView hpWebView;

    HpWebViewClient(HPWebView webView) {
        this.hpWebView = webView;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Pages with invalid certificates are not loaded.
        handler.cancel();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        ErrorLogger.logDebug("HpWebView", "url：" + url);
        this.hpWebView.updateNavigation();
        HPWebView.dealByUrl(this.hpWebView, view, url);
        // Returning true means the WebView never loads the URL on its own; dealByUrl decides.
        return true;
    }
}
