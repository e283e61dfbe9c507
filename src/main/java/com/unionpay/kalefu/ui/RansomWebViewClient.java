/*
 * A WebViewClient for RansomTextView that intercepts every link navigation. Instead of loading the
 * URL it calls RansomTextView.dispatchClick, and returns true so the WebView stays on its current
 * page.
 */
package com.unionpay.kalefu.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class RansomWebViewClient extends WebViewClient
{
  final RansomTextView view;

  RansomWebViewClient(RansomTextView view)
  {
    this.view = view;
  }

  public final boolean shouldOverrideUrlLoading(WebView webView, String url)
  {
    RansomTextView.dispatchClick(this.view);
    return true;
  }
}
