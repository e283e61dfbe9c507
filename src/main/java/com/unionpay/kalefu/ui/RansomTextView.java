/*
 * A transparent WebView that renders its "text" property as a small HTML block. The part before a
 * fixed marker string, after skipping the first two characters, is shown in red after a fixed
 * prefix. The rest follows, and a styled link closes the block. dispatchClick forwards a click to
 * the component binder the engine finds for this view.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.AttributeHost;

import d.a.a.c.g;

public class RansomTextView extends WebView implements AttributeHost {
	
	public RansomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.setWebViewClient(new RansomWebViewClient(this));
	}

	static void dispatchClick(RansomTextView view) {
		ClientEngine.getInstance().findComponent(view).onClick(view);
	}

	@Override
	public final void setAttributes(BaseActivity context, View component, g dataTable) {
		
	}

	@Override
	public final boolean setProperty(BaseActivity context, View component, String property,
			Object value) {
		if ("text".equals(property) && value != null) {
			String text = (String) value;
			StringBuffer sb = new StringBuffer();
			// Example: for "XXabc" + marker + "def", left is "abc" and right is marker + "def".
			// Text without the marker loads an empty page.
			if (text.contains("到账")) {
				int index = text.indexOf("到账");
				String left = text.substring(2, index);
				String right = text.substring(index, text.length());
				sb.append("<div style=\"background:#F3F3F3\">");
				sb.append("预计<span style=\"color:red;\">" + left + "</span>");
				sb.append(right);
				sb.append("<a href=\"http://www.baidu.com\" style=\"color:#0079FF;text-decoration:none;\">");
				sb.append("赎回规则");
				sb.append("</a></div>");		
			}
			
			// Loads the inline HTML with no base URL. The method still returns false afterwards.
			this.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
		}
		return false;
	}

	@Override
	public final Object getProperty(BaseActivity context, View component, String property) {
		return null;
	}

}
