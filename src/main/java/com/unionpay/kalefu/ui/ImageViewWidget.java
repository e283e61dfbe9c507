/*
 * ImageView that takes part in the AttributeHost property interface while handling no key itself;
 * subclasses can override setProperty and getProperty to take keys of their own.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ui.AttributeHost;

public class ImageViewWidget extends ImageView implements AttributeHost {

    /**
     * The two-argument constructor is the one the layout inflater uses for views declared in XML.
     */
    public ImageViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Handles no keys: setProperty returns false and getProperty returns null. Only
     * setAttributes is final.
     */
    public boolean setProperty(BaseActivity activity, View view, String key,
            Object value) {
        return false;
    }

    public Object getProperty(BaseActivity activity, View view, String key) {
        return null;
    }

    public final void setAttributes(BaseActivity activity, View view,
            d.a.a.c.g dataTable) {
    }
}
