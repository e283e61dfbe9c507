/*
 * Home button handler that loads the static WelcomeActivity.homeUrl into the HPWebView's WebView.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.unionpay.superatmplus.WelcomeActivity;

final class HomeClickListener implements View.OnClickListener {
    final HPWebView hpWebView;

    HomeClickListener(HPWebView hPWebView) {
        this.hpWebView = hPWebView;
    }

    @Override
    public final void onClick(View v) {
        // homeUrl is read on each click, so later changes to it take effect.
        this.hpWebView.webView.loadUrl(WelcomeActivity.homeUrl);
    }
}
