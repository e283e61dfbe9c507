/*
 * Reload button handler that reloads the current page of the HPWebView's WebView.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final HPWebView hpWebView;

    ReloadClickListener(HPWebView hPWebView) {
        this.hpWebView = hPWebView;
    }

    @Override
    public final void onClick(View v) {
        this.hpWebView.webView.reload();
    }
}
