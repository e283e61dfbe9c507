/*
 * Shows balance entries in a list. The first entry of the "items" vector names an icon, and the
 * remaining entries go to a BalanceAdapter built with this view. getDrawableId turns the icon name
 * into a drawable id and falls back to R.drawable.ic_default. Any exception during a load is
 * passed to ErrorLogger.printIfDebug and leaves the current adapter in place.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.util.Vector;

public class ListBalance extends PluginListView
{
    String[] labels = new String[4];
    int iconId = -1;
    Context context;

    public ListBalance(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * Worked: "wallet.png" looks up the drawable named "wallet". A name without a dot, or one for
     * which the engine returns -1, gives ic_default. Only the text before the first dot is used,
     * so "a.b.png" looks up "a". iconName must not be null.
     */
    public static int getDrawableId(String iconName)
    {
        String iconClassPath;
        int nIconId = R.drawable.ic_default;
        if (iconName.indexOf(".") != -1)
        {
            iconClassPath = iconName.substring(0, iconName.indexOf("."));
            nIconId = ClientEngine.getInstance().getResourceId(iconClassPath, "drawable");
            if (nIconId == -1)
            {
                nIconId = R.drawable.ic_default;
            }
        }
        return nIconId;
    }

    private void loadBalance(d.a.a.c.g dtBalance)
    {
        // A null table, or one with no entries, returns without touching the adapter.
        if(dtBalance == null)
            return;
        try
        {
            Vector vBalance = ResponseParser.toVector(dtBalance);
            if (vBalance == null || vBalance.size() == 0)
                return;
            // iconId is set on this view before the adapter is built, and the icon entry is
            // removed so that the adapter is handed only the entries after it. A non-String first
            // entry throws ClassCastException, which is caught below.
            iconId = getDrawableId((String) vBalance.get(0));
            vBalance.remove(0);
            BalanceAdapter adapter = new BalanceAdapter(this, context, vBalance);
            this.setAdapter(adapter);
        }
        catch (Exception e)
        {
            ErrorLogger.printIfDebug(e);
        }
    }

    /**
     * 该方法可为该_view设置数据。
     */
    @Override
    public final void setAttributes(BaseActivity activity, View view, d.a.a.c.g data)
    {
        d.a.a.c.g subData;
        if (data != null)
        {
            subData = ResponseParser.getSubTable(data, "items");
            loadBalance(subData);
        }
    }

    /**
     * 该方法为该_view的属性设置。如果不能识别此属性则返回false,否则返回true。
     */
    @Override
    public final boolean setProperty(BaseActivity activity, View view, String name,
            Object value)
    {
        // Only "items" is recognised; other names return false.
        boolean bHandled = false;
        if (name.compareTo("items") == 0)
        {
            loadBalance((d.a.a.c.g) value);
            bHandled = true;
        }

        return bHandled;
    }
}
