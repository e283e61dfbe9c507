/*
 * A ListView that can be named as an attribute host but takes nothing from it: setProperty always
 * returns false, getProperty always returns null, and setAttributes ignores its data. The three
 * constructors only pass their arguments to ListView.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;


public class PluginListView extends ListView implements AttributeHost {

	public PluginListView(Context context) {
		super(context);
	}

	public PluginListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PluginListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean setProperty(BaseActivity activity, View host, String name,
			Object value) {
		return false;
	}

	@Override
	public Object getProperty(BaseActivity activity, View host, String name) {
		return null;
	}

	@Override
	public void setAttributes(BaseActivity activity, View host, d.a.a.c.g data) {
	}

}
