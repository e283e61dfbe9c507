/*
 * Reacts to two WebView events for HPWebView: geolocation requests and page-load progress. A
 * geolocation request opens an AlertDialog whose OK grants access and whose Cancel button or
 * cancellation denies it, in each case without keeping the choice. When a page finishes loading,
 * it reads the WebView's back and forward state and updates the back and close button images, the
 * toolbar and HPWebView's navigation through fields HPWebView exposes to its helpers.
 */
package com.unionpay.kalefu.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.unionpay.superatmplus.R;

final class HpWebChromeClient extends WebChromeClient {
    final HPWebView hpWebView;

    HpWebChromeClient(HPWebView webView) {
        this.hpWebView = webView;
    }

    @Override
    public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        new AlertDialog.Builder(this.hpWebView.webView.getContext())
                .setMessage(origin + " wants to use your location.")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The third argument false means the grant is not retained for later
                        // requests from this origin.
                        callback.invoke(origin, true, false);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog, for example with Back, is answered the same way
                        // as the Cancel button: access denied.
                        callback.invoke(origin, false, false);
                    }
                })
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Intermediate progress values are ignored; every update waits for the fully loaded page.
        if (newProgress == 100) {
            // After the page asked for the user name, the history of the finished page is dropped
            // (once) before the back and forward state is read below.
            if (this.hpWebView.userNameRequested) {
                this.hpWebView.webView.clearHistory();
                HPWebView.resetUserNameRequested(this.hpWebView);
            }
            // With history behind the page, the white back icon is shown and updateNavigation
            // runs; at the start of history the plain icon is shown and the toolbar is hidden.
            if (this.hpWebView.webView.canGoBack()) {
                this.hpWebView.backButton.setImageResource(R.drawable.shop_back_white);
                this.hpWebView.updateNavigation();
            } else {
                this.hpWebView.backButton.setImageResource(R.drawable.shopback);
                this.hpWebView.toolbar.setVisibility(View.GONE);
            }
            // closeButton's image reflects the forward state: the white next icon when going
            // forward is possible, the plain one otherwise.
            if (this.hpWebView.webView.canGoForward()) {
                this.hpWebView.closeButton.setImageResource(R.drawable.shop_next_white);
            } else {
                this.hpWebView.closeButton.setImageResource(R.drawable.shopnext);
            }
            if (!this.hpWebView.webView.canGoBack()) {
                this.hpWebView.webView.canGoForward();
            }
        }
    }
}
