/*
 * Shows a card pack: each row of an "items" table gives an id and a name, which are wrapped in a
 * Credential and listed through a CardPackAdapter rebuilt on every non-null load. setProperty
 * first looks up the "hint" view on the current top page, then either loads items, starts a
 * swipe-delete on a stored row view, or switches editing mode and refreshes the adapter.
 * getProperty reports editing as 1.0 or 0.0. The hint view is shown only when the loaded table has
 * rows.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.model.Credential;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ListCardPack extends PluginListView
{
    /**
     * Null until the first non-null load; replaced by a new list each time, which is empty when
     * the table has no rows.
     */
    List<Credential> cards = null;
    boolean editing = false;
    BaseAdapter adapter = null;
    /**
     * Keyed from 0; only "deleteitems" reads it here.
     */
    HashMap<Integer, SwipeDeleteLayout> itemViews = new HashMap<Integer, SwipeDeleteLayout>();

    public ListCardPack(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    LayoutInflater inflater;

    private void loadCards(d.a.a.c.g items)
    {
        // A null table hides the hint view and keeps the current cards and adapter.
        if(items == null)
        {
            if(emptyView != null)
                emptyView.setVisibility(View.GONE);
            return;
        }
        cards = new ArrayList<Credential>();
        Vector<d.a.a.c.g> cardTables = ResponseParser.toTableList(items);
        // An empty table still falls through to a new adapter below, built over the empty cards
        // list.
        if (cardTables == null || cardTables.isEmpty())
        {
            if(emptyView != null)
                emptyView.setVisibility(View.GONE);
        }
        else
        {
            int n = cardTables.size();
            if(n>0 )
            {
                if(emptyView != null)
                    emptyView.setVisibility(View.VISIBLE);
            }
            else 
            {
                if(emptyView != null)
                    emptyView.setVisibility(View.GONE);
            }
            for (int i = 0; i < n; i++)
            {
                d.a.a.c.g billTab = cardTables.get(i);
                Vector<?> vsBill = ResponseParser.toVector(billTab);
                // Values 0 and 1 of each row must be Strings; the id comes first, then the card
                // name.
                String id = (String) vsBill.get(0);
                String cardName = (String) vsBill.get(1);
                Credential c = new Credential(id, cardName);
                cards.add(c);

            }
        }
        adapter = new CardPackAdapter(this);
        this.setAdapter(adapter);
    }

    /**
     * Stays null until setProperty runs, so a load through setAttributes before then leaves the
     * hint view alone.
     */
    private View emptyView;
    @Override
    public final Object getProperty(BaseActivity activity, View view, String property)
    {
        // Any other property returns null.
        if (property.equals("editing") == true)
        {
            if (editing)
                return new Double(1);
            else
                return new Double(0);
        }
        return null;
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
            loadCards(subData);
        }
    }

    /**
     * 该方法为该_view的属性设置。如果不能识别此属性则返回false,否则返回true。
     */
    @Override
    public final boolean setProperty(BaseActivity activity, View view, String name, Object value)
    {
        boolean bHandled = false;
        // Fetched before the name is checked, so every property change refreshes the reference
        // that loadCards uses.
        emptyView = ClientEngine.getInstance().getTopPage().findView(activity, R.id.hint);
        if (name.compareTo("items") == 0)
        {
            loadCards((d.a.a.c.g) value);
            bHandled = true;
        }
        else if (name.compareTo("deleteitems") == 0)
        {
            // The value is 1-based and itemViews is keyed from 0, so 1.0 finds key 0. A row whose
            // view was never built is ignored.
            Double position = Double.parseDouble(value.toString()) - 1;
            SwipeDeleteLayout del = itemViews.get(position.intValue());
            if (del != null)
            {
                del.startDelete();
            }
            bHandled = true;
        }
        else if (name.compareTo("editing") == 0)
        {

            // The comparison is on text: a Double 1 prints as "1.0" and turns editing on, while
            // "1" or true do not. The adapter must already exist from an earlier "items" or
            // setAttributes load.
            if (value.toString().equals("1.0"))
            {
                editing = true;
            }
            else
            {
                editing = false;
            }
            adapter.notifyDataSetChanged();
            bHandled = true;
        }

        return bHandled;
    }
}
