/*
 * Forwards a list of strings to the BuySwiper found under R.id.colorViewer in the current activity
 * whenever the "items" property is set. setAttributes does nothing and getProperty always returns
 * null.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.AttributeHost;
import com.unionpay.superatmplus.R;

import java.util.ArrayList;
import java.util.List;

public class ListColorfulShow extends View implements AttributeHost
{
    public ListColorfulShow(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Becomes 1 after the first setProperty call that gets past the null check.
     */
    int loaded = 0;

    @Override
    public final Object getProperty(BaseActivity activity, View view, String property)
    {
        return null;
    }

    @Override
    public final void setAttributes(BaseActivity activity, View view, d.a.a.c.g data)
    {
    }

    @Override
    public final boolean setProperty(BaseActivity activity, View view, String name, Object value)
    {
        if (name.equals("items"))
        {
            // A null value returns before loaded is set.
            if (value == null)
                return false;
            d.a.a.c.h dtItems = (d.a.a.c.h) value;
            List<String> items = new ArrayList<String>();
            // Reads a(1) through a(b()) inclusive and turns each value into text with toString.
            for (int i = 1; i <= dtItems.b(); i++)
            {
                items.add(dtItems.a(i).toString());
            }
            BuySwiper colorView = (BuySwiper) ClientEngine.getInstance().getActivity().findViewById(R.id.colorViewer);
            colorView.setItems(items);
        }
        // Set for any name except a null "items"; the method reports false in every case, even
        // after it has handled items.
        loaded = 1;
        return false;
    }
}
