package com.midario.client.frame.ui;

import android.view.View;

import com.midario.client.frame.BaseActivity;

import d.a.a.c.g;

/**
 * A view that takes its page attributes itself. ComponentBinder hands the attribute table, and reads and
 * writes of single properties, to a view that implements it.
 */
public interface AttributeHost {
	void setAttributes(BaseActivity activity, View view, g attributes);

	Object getProperty(BaseActivity activity, View view, String name);

	boolean setProperty(BaseActivity activity, View view, String name, Object value);
}
