/*
 * Shows the help page in a WebView that is inflated from the webview layout and added to this
 * layout. When the engine reports no network, a notice dialog with no actions is shown, but the
 * page load is still attempted.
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

/**
 * 帮助页面，根据网络获取相关信息
 * 
 */
public class HelpView extends BlankRelativeLayout {
	private WebView webView = null;
	private LayoutInflater inflater = null;

	public HelpView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.inflater = LayoutInflater.from(context);
		if (!ClientEngine.getInstance().isNetworkConnected()) {
			DialogBuilder builder = new DialogBuilder(ClientEngine
					.getInstance().getActivity());
			builder.setTitle("提示")
					.setContent("网络不可用，请检查网络设置[FF0]")
					.setActions(new DialogCommand[] {}).create().show();
		}

		RelativeLayout help = null;
		help = (RelativeLayout) inflater.inflate(R.layout.webview, null);
		
		webView = (WebView) help.findViewById(R.id.wvShop);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setHorizontalScrollBarEnabled(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.requestFocus();
		
		// The URL is built by replacing every "klf" in WelcomeActivity.helpUrl. Wide layouts get
		// "vpos/<versionName>" and others get "klf/<versionName>", so .../klf/help becomes
		// .../vpos/<versionName>/help or .../klf/<versionName>/help.
		if (FlipperLayout.isWideLayout) {
			webView.loadUrl(WelcomeActivity.helpUrl.replace("klf",
					"vpos/" + ClientEngine.versionName));
		} else {
			webView.loadUrl(WelcomeActivity.helpUrl.replace("klf",
					"klf" + "/" + ClientEngine.versionName));
		}
		webView.setWebViewClient(new HelpWebViewClient(this));

		this.addView(help);
	}

	/**
	 * Accepts every property name and always reports success without changing anything.
	 */
	@Override
	public final boolean setProperty(final BaseActivity bActivity,
			final View view, final String name, final Object value) {
		if (name.equals("requesturl")) {

		}
		return true;
	}

}
