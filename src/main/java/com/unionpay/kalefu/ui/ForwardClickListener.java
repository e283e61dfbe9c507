/*
 * Forward button handler for HPWebView that moves forward in the WebView history when it can and
 * otherwise does nothing.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
    final HPWebView hpWebView;

    ForwardClickListener(HPWebView hPWebView) {
        this.hpWebView = hPWebView;
    }

    @Override
    public final void onClick(View v) {
        if (this.hpWebView.webView.canGoForward()) {
            this.hpWebView.webView.goForward();
        }
    }
}
