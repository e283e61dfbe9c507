/*
 * LinearLayout that implements AttributeHost without handling any key: setProperty returns false,
 * getProperty returns null and setAttributes does nothing. Unlike ImageViewWidget and
 * ImageButtonWidget, none of the three is final, so subclasses may override each.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;

public class LinearLayoutWidget extends LinearLayout implements AttributeHost {

    public LinearLayoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setProperty(BaseActivity activity, View view, String key,
            Object value) {
        return false;
    }

    public Object getProperty(BaseActivity activity, View view, String key) {
        return null;
    }

    public void setAttributes(BaseActivity activity, View view, d.a.a.c.g dataTable) {
    }
}
