/*
 * Lists setting rows taken from the "items" table. setProperty stores them in items as a vector
 * and attaches a fresh UfeeSettingAdapter that is given this view. The other AttributeHost members
 * do nothing.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.ui.AttributeHost;

import java.util.Vector;

public class ListUfeeSetting extends ListView implements AttributeHost {

	LayoutInflater inflater = null;
	Vector<d.a.a.c.g> items = null;
	BaseAdapter adapter = null;

	public ListUfeeSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(getContext());
	}

	@Override
	public final boolean setProperty(BaseActivity context, View hostView,
			String attrName, Object value) {
		if (attrName.equals("items")) {
			// items is assigned before the adapter is built, and each new "items" value replaces
			// both the rows and the adapter.
			items = ResponseParser.toTableList((d.a.a.c.g) value);
			adapter = new UfeeSettingAdapter(this, (byte) 0);
			setAdapter(adapter);
		}
		// Returns false even after handling "items".
		return false;
	}

	@Override
	public final void setAttributes(BaseActivity context,
			View hostView, d.a.a.c.g context2) {
	}

	@Override
	public final Object getProperty(BaseActivity context,
			View hostView, String attrName) {
		return null;
	}
}
