/*
 * Routes every link clicked in HelpView's WebView itself: URLs containing "tel" go through
 * ErrorLogger.normalizePhoneNumber to ClientEngine.dialPhone, and all others are loaded into the
 * same WebView.
 */
package com.unionpay.kalefu.ui;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

final class HelpWebViewClient extends WebViewClient {
    final HelpView helpView;

    HelpWebViewClient(HelpView helpView) {
        this.helpView = helpView;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        ErrorLogger.logDebug("HpWebView", "url：" + url);
        // The test matches "tel" anywhere in the URL, not only as its scheme.
        if (url.indexOf("tel") != -1) {
            ClientEngine.getInstance().dialPhone(ErrorLogger.normalizePhoneNumber(url));
        } else {
            Log.e("WZ", "--------" + url);
            view.loadUrl(url);
        }
        return true;
    }
}
