/*
 * A RelativeLayout that joins the AttributeHost protocol without handling anything: it exposes no
 * properties, accepts no property writes and ignores attribute tables.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;


/**
 * 空的相对布局
 */
public class BlankRelativeLayout extends RelativeLayout implements
		AttributeHost {

	public BlankRelativeLayout(Context context) {
		// Both shorter constructors pass through to the three-argument one with defStyle 0.
		this(context, null, 0);
	}

	public BlankRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BlankRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public Object getProperty(BaseActivity bactivity, View parent, String id) {
		return null;
	}

	@Override
	public void setAttributes(BaseActivity bactivity, View parent,
			d.a.a.c.g items) {
	}

	@Override
	public boolean setProperty(BaseActivity bactivity, View parent, String id,
			Object prop) {
		// false tells the caller the property was not handled.
		return false;
	}

}
