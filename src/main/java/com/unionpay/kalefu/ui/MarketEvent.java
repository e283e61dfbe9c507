/*
 * Hosts a WebView that loads WelcomeActivity.marketEventUrl with JavaScript on and vertical
 * scrollbars hidden. If the network is down at construction time, it first shows a notice dialog
 * through the engine's activity and then builds the page anyway.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.DialogCommand;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.WelcomeActivity;

public class MarketEvent extends BlankRelativeLayout {

	private LayoutInflater inflater = null;
	private WebView webView = null;

	public MarketEvent(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		if (ClientEngine.getInstance().isNetworkConnected() == false) {
			// The dialog is given an empty action list.
			DialogCommand[] empty = new DialogCommand[0];
			(new DialogBuilder(ClientEngine.getInstance().getActivity()))
					.setTitle("提示").setContent("网络不可用，请检查网络设置[FF0]")
					.setActions(empty).create().show();
		}
		// Inflated without a parent; it is attached to this view by addView at the end.
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.marketevent, null);
		webView = (WebView) layout.findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示
		webView.requestFocus();
		webView.loadUrl(WelcomeActivity.marketEventUrl);
		webView.setWebViewClient(new MarketWebViewClient(this));
		addView(layout);
	}

	@Override
	public final boolean setProperty(BaseActivity context, View hostView,
			String attrName, Object value) {
		// Every property is reported as handled and ignored.
		return true;
	}

}
