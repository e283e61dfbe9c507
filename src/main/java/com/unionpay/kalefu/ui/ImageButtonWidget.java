/*
 * ImageButton that implements AttributeHost without handling any key: setProperty returns false,
 * getProperty returns null and setAttributes does nothing. Subclasses can override only
 * setProperty, since the other two are final.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;

public class ImageButtonWidget extends ImageButton implements AttributeHost {

	public ImageButtonWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean setProperty(BaseActivity activity, View view,
			String key, Object value) {
		return false;
	}

	@Override
	public final Object getProperty(BaseActivity activity, View view,
			String key) {
		return null;
	}

	@Override
	public final void setAttributes(BaseActivity activity, View view,
			d.a.a.c.g dataTable) {
	}
}
