/*
 * Back button handler for HPWebView: steps back in the WebView history, or hides the toolbar when
 * there is no earlier page.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final HPWebView hpWebView;

    BackClickListener(HPWebView hPWebView) {
        this.hpWebView = hPWebView;
    }

    @Override
    public final void onClick(View v) {
        if (this.hpWebView.webView.canGoBack()) {
            this.hpWebView.webView.goBack();
        } else {
            this.hpWebView.toolbar.setVisibility(View.GONE);
        }
    }
}
