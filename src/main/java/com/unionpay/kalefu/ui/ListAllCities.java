/*
 * Feeds a SideIndexLayout with city name strings taken from an "items" table, which arrives
 * through setAttributes or setProperty("items"). Names that start with an ASCII capital letter are
 * passed on unchanged, and all others get the fixed prefix "热". The finished list is handed over
 * in a single setSections call.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;

import java.util.ArrayList;
import java.util.Vector;

public class ListAllCities extends LinearLayoutWidget
{
    SideIndexLayout cityView = null;
    public ListAllCities(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The side-index view is created once here and fills this layout; loadCities only replaces
        // its sections.
        cityView = new SideIndexLayout(context, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        addView(cityView, params);
    }
    
    private void loadCities(d.a.a.c.g dtCities)
    {
        Vector vCities = ResponseParser.toVector(dtCities);
        // A missing or empty vector leaves the current sections in place.
        if (vCities != null && !vCities.isEmpty())
        {
            int n = vCities.size();
            ArrayList<String> cities = new ArrayList<String>();
            for (int i = 0; i < n; i++)
            {
                String tmp = (String) vCities.get(i);
                char[] word = tmp.substring(0, 1).toCharArray();
                // 65 and 90 are 'A' and 'Z'. "Beijing" is kept as it is, while "beijing" or a name
                // starting with a digit or a Chinese character becomes "热" plus the name. An empty
                // string throws at substring(0, 1).
                if (word[0] < 65 || word[0] > 90)
                {
                    cities.add("热" + vCities.get(i));
                }
                else
                {
                    cities.add((String) vCities.get(i));
                }
            }
            cityView.setSections(cities);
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
            loadCities(subData);
        }
    }

    /**
     * 该方法为该_view的属性设置。如果不能识别此属性则返回false,否则返回true。
     */
    @Override
    public final boolean setProperty(BaseActivity activity, View view, String name, Object value)
    {
        // Only "items" is recognised; any other name returns false without changes.
        boolean bHandled = false;
        if (name.compareTo("items") == 0)
        {
            loadCities((d.a.a.c.g)value);
            bHandled = true;
        }

        return bHandled;
    }
}
