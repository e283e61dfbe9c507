/*
 * Shows a list of address rows built from a table the framework hands in, either as the "items"
 * sub-table in setAttributes or through setProperty("items"). Both paths reach loadAddresses,
 * which rebuilds items and the checkBoxes map and installs a fresh AddressAdapter built with this
 * view. The selection is read back through getProperty("selectedindex"), which scans the CheckBox
 * entries held in checkBoxes. setProperty("selectedindex") stores a 1-based index and rebuilds the
 * adapter so the rows are redrawn with it.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.superatmplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ListAddress extends PluginListView
{
    /**
     * Cleared and refilled in place on each load, so anything holding this list sees the new rows.
     */
    List<AddressItem> items = new ArrayList<AddressItem>();
    int selectedIndex = 0;
    /**
     * Replaced by a new empty map on every non-null load; getProperty reads the selection from it.
     */
    HashMap<Integer,CheckBox> checkBoxes = null;
    private AddressAdapter adapter;
    private Context context;
    public ListAddress(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        checkBoxes = new HashMap<Integer,CheckBox>();
        setOnItemClickListener(new AddressItemClickListener(this));
    }

    
    LayoutInflater inflater;
    
    private void loadAddresses(BaseActivity activity, d.a.a.c.g addresses)
    {
        // A null table changes nothing: items, the map and the adapter stay as they were.
        if (addresses != null)
        {
            // The map is reset before the rows are rebuilt, so CheckBox references from the old
            // rows are not read back as the selection.
            checkBoxes = new HashMap<Integer, CheckBox>();
            items.clear();
            Vector<d.a.a.c.g> vAdds = ResponseParser.toTableList(addresses);
            if (vAdds != null && !vAdds.isEmpty())
            {
                int n = vAdds.size();
                for (int i = 0; i < n; i++)
                {
                    d.a.a.c.g addTab = vAdds.get(i);

                    // Each row's a(1), a(2) and a(3) values are cast to String and kept in row
                    // order; a value of another type throws here.
                    String address = (String)addTab.a(1);
                    String tele = (String)addTab.a(2);
                    String zipCode = (String)addTab.a(3);
                    AddressItem addItem = new AddressItem(this, address, tele, zipCode);
                    items.add(addItem);
                }
                // The title view is looked up on the current top page on each load; findView must
                // find R.id.alterize there or the next line throws.
                View title = ClientEngine.getInstance().getTopPage().findView(activity, R.id.alterize);
                title.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebackgound1));
                adapter = new AddressAdapter(this, context);
                this.setAdapter(adapter);
            }
            else if (adapter != null)
            {
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public final Object getProperty(BaseActivity activity, View view, String property)
    {
        // Only "selectedindex" is answered; every other property returns null.
        if(property.compareTo("selectedindex") == 0)
        {
            // Worked: with no box checked, -2 is returned as -1.0, and a checked box under key 0
            // gives 1.0, so the result is 1-based. If several boxes are checked, the last one met
            // in the HashMap's iteration order wins.
            int index = -2;
            for(Integer i: checkBoxes.keySet())
            {
                CheckBox cb = checkBoxes.get(i);
                if(cb.isChecked())
                {
                    index = i;
                }
            }
            return new Double(index + 1);
        }
        else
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
            loadAddresses(activity, subData);
        }
    }

    /**
     * 该方法为该_view的属性设置。处理items时返回true,否则返回false。
     */
    @Override
    public final boolean setProperty(BaseActivity activity, View view, String name, Object value)
    {
        boolean bHandled = true;
        if (name.compareTo("items") == 0)
        {
            loadAddresses(activity, (d.a.a.c.g)value);
        }
        else if(name.compareTo("selectedindex") == 0)
        {
            // The Double is truncated, and zero or negative values become 1, so 2.7 gives 2 and -3
            // gives 1.
            selectedIndex = ((Double)value).intValue();
            if(selectedIndex <= 0)
            {
                selectedIndex = 1;
            }
            // A new adapter is installed so the rows are rebuilt with the new selectedIndex; this
            // branch still reports false.
            adapter = new AddressAdapter(this, context);
            this.setAdapter(adapter);
            bHandled = false;
        }
        else
        {
            bHandled = false;
        }
        return bHandled;
    }
    
 // 重写onMeasure方法，以最大高度重新测量，使列表展开显示全部条目
    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)  
    {  
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
        // MeasureSpec keeps the mode in the top two bits, so Integer.MAX_VALUE >> 2 is the largest
        // size that fits; with AT_MOST the list takes the full height of all its rows, and this
        // second measurement replaces the first.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));  
    }
}
