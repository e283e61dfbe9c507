package com.unionpay.kalefu.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client that hands every link tap to the ransom text view.
 */
final class RansomWebViewClient extends WebViewClient
{
  final RansomTextView view;

  RansomWebViewClient(RansomTextView paramRansomTextView)
  {
    this.view = paramRansomTextView;
  }

  public final boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
  {
    RansomTextView.dispatchClick(this.view);
    // Returning true stops the WebView from loading the link itself.
    return true;
  }
}
