/*
 * Builds the section list of a SideIndexLayout from an "items" table of rows, taking only the
 * first value of each row as a String. Data arrives through setAttributes or setProperty("items"),
 * and each load replaces all sections in one setSections call.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;

import java.util.ArrayList;
import java.util.Vector;

public class ListAllGames extends BlankRelativeLayout
{
    SideIndexLayout gameView = null;
    public ListAllGames(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The side-index view is created once and fills this layout; loads only change its
        // sections.
        gameView = new SideIndexLayout(context, this);
        this.addView(gameView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
    }
    private void loadGames(d.a.a.c.g games)
    {
        Vector<d.a.a.c.g> rows = ResponseParser.toTableList(games);
        // A missing or empty table keeps the sections already shown.
        if (rows != null && !rows.isEmpty())
        {
            int n = rows.size();
            ArrayList<String> sections = new ArrayList<String>();
            for (int i = 0; i < n; i++)
            {
                Vector<?> vGames = ResponseParser.toVector(rows.get(i));
                // Only element 0 of each row is used; a first value that is not a String fails the
                // cast, and an empty row throws.
                sections.add((String) vGames.get(0));
            }
            gameView.setSections(sections);
        }
    }
    
    @Override
    public final void setAttributes(BaseActivity activity, View view, d.a.a.c.g data)
    {
        d.a.a.c.g subData;
        if (data != null)
        {
            subData = ResponseParser.getSubTable(data, "items");
            loadGames(subData);
        }
    }

    /**
     * 该方法为该_view的属性设置。如果不能识别此属性则返回false,否则返回true。
     */
    @Override
    public final boolean setProperty(BaseActivity activity, View view, String name, Object value)
    {
        // Only "items" is recognised; other names return false.
        boolean bHandled = false;
        if (name.compareTo("items") == 0)
        {
            loadGames((d.a.a.c.g)value);
            bHandled = true;
        }

        return bHandled;
    }
}
