/*
 * A pull-to-refresh list of bills: each row becomes a BillItem with a date, a description and an
 * id, shown through a BillAdapter or, when there is nothing to show, a BillFooterAdapter.
 * setProperty("items") starts a fresh list and "additems" appends a page; both go through
 * loadBills, where the appending flag decides whether the adapter is rebuilt or extended, and rows
 * can also be inserted at a 1-based addPosition. Paging is driven by pageSize and setHasMore, set
 * from "pagesize" and "cangetmore", and after each load either refreshData or onDataLoaded is
 * called. The "hint" view is looked up on every setProperty call and shown only while rows are
 * present.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.AttributeHost;
import com.midario.client.frame.ui.PullRefreshListView;
import com.unionpay.superatmplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ListBills extends PullRefreshListView implements AttributeHost
{
    BillAdapter adapter = null;
    boolean appending = false;
    boolean editing = false;
    /**
     * Overwritten by each row that carries an extras table, so after a load it holds the "onclick"
     * value of the last such row.
     */
    d.a.a.c.c_2 clickHandler = null;
    /**
     * Keyed from 0; setProperty("deleteitems") reads it with the 1-based row number minus one.
     */
    HashMap<Integer, SwipeDeleteLayout> itemViews = new HashMap<Integer, SwipeDeleteLayout>();
    public ListBills(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // The header is disabled, and pages hold 10 rows until "pagesize" changes it.
        disableHeader();
        pageSize = 10;
        inflater = LayoutInflater.from(context);
        
    }

    LayoutInflater inflater;
    List<BillItem> items = null;
    private View emptyView;
    
    private void loadBills(d.a.a.c.g dtItems)
    {
        List<BillItem> newItems = new ArrayList<BillItem>();
        // A null table only hides the hint view; items, the adapter and the paging callbacks are
        // left untouched.
        if(dtItems == null)
        {
            if(emptyView != null)
                emptyView.setVisibility(View.GONE);
            return;
        }
        int addIndex = -1;
        Vector<d.a.a.c.g> bills = ResponseParser.toTableList(dtItems);
        // A fresh load with no rows replaces the list with a footer-only adapter. When appending,
        // the else branch runs instead, and an empty table gives n = 0, so nothing is added.
        if ((bills == null || bills.isEmpty()) && appending == false)
        {
            this.setAdapter(new BillFooterAdapter(this));
            if(emptyView != null)
                emptyView.setVisibility(View.GONE);
        }
        else
        {
            int n = bills.size();
            if(n>0 )
            {
                if(emptyView != null)
                    emptyView.setVisibility(View.VISIBLE);
            }
            else
            {
                if(appending == false)
                {
                    if(emptyView != null)
                        emptyView.setVisibility(View.GONE);
                    this.setAdapter(new BillFooterAdapter(this));
                }
            }
            for (int i = 0; i < n; i++)
            {
                d.a.a.c.g billTab = bills.get(i);
                // Any row may carry addPosition; the last one read sets addIndex for the whole
                // batch.
                if(billTab.a("addPosition") != null)
                {
                    // The value is parsed from its text, so 3 and "3.0" both give 3.
                    addIndex = Double.valueOf(Double.parseDouble(billTab.a("addPosition").toString())).intValue();
                }
                d.a.a.c.g extras = (d.a.a.c.g) billTab.a(3);
                // Rows without an extras table at a(3) keep the text "null" as their id.
                String id = "null";
                if (extras != null)
                {
                    id = (String) extras.a("id");
                    clickHandler = (d.a.a.c.c_2) extras.a("onclick");
                }
                Vector<?> vsBill = ResponseParser.toVector(billTab);
                // Values 0 and 1 of each row are cast to String as date and description; other
                // types throw.
                String date = (String) vsBill.get(0);
                String desc = (String) vsBill.get(1);
                BillItem bItem = new BillItem(this, date, desc, id);
                newItems.add(bItem);
            }
        }
        // This also covers an empty append to an empty list: the footer adapter is shown and
        // onDataLoaded still gets the empty batch.
        if(newItems.size() == 0 && (items == null || items.size() == 0))
        {
            this.setAdapter(new BillFooterAdapter(this));
            onDataLoaded(newItems);
            return;
        }
        if(addIndex != -1 && adapter != null)
        {
            // addPosition is 1-based: 3 inserts the batch before index 2 of items. This path
            // returns before refreshData and onDataLoaded. Before any list is shown the batch
            // loads as the list.
            items.addAll(addIndex - 1, newItems);
            adapter.notifyDataSetChanged();
            return;
        }
        // A fresh load replaces the adapter; an append adds to the existing one, which must have
        // been set by an earlier non-appending load.
        if (this.appending == false)
        {
            
            adapter = new BillAdapter(this);
            adapter.addItems(newItems);
            this.setAdapter(adapter);
        }
        else
        {
            adapter.addItems(newItems);
            adapter.notifyDataSetChanged();
        }
        // refreshing comes from the parent class; while it is set the load ends in refreshData,
        // otherwise the batch is reported through onDataLoaded.
        if (this.refreshing == true)
        {
            refreshData();
        }
        else
        {
            onDataLoaded(newItems);
        }
    }

    @Override
    public final Object getProperty(BaseActivity activity, View view, String property)
    {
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
        // setAttributes changes neither appending nor items, so either sub-table loads in whatever
        // mode the last setProperty left.
        d.a.a.c.g subData;
        if (data != null)
        {
            subData = ResponseParser.getSubTable(data, "items");
            if(subData != null)
            {
                loadBills(subData);
            }
            else
            {
                loadBills(ResponseParser.getSubTable(data, "additems"));
            }
        }
    }
    private Context context;
    /**
     * 该方法为该_view的属性设置。如果不能识别此属性则返回false,否则返回true。
     */
    @Override
    public final boolean setProperty(BaseActivity activity, View view, String name, Object value)
    {
        boolean bHandled = false;
        try
        {
            // Looked up again on every call from the current activity; if the lookup throws, the
            // stack trace is printed and the previous view is kept.
            emptyView = ClientEngine.getInstance().getActivity().findViewById(R.id.hint);
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        
        if (name.compareTo("items") == 0)
        {
            appending = false;
            // items becomes a new empty list on each full load, and loadBills only inserts into it
            // through addPosition.
            items = new ArrayList<BillItem>();
            loadBills((d.a.a.c.g) value);
            bHandled = true;
        }
        else if (name.compareTo("additems") == 0)
        {
            appending = true;
            loadBills((d.a.a.c.g) value);
            bHandled = true;
        }
        else if (name.compareTo("pagesize") == 0)
        {
            // The number is truncated, so 10.9 gives 10.
            pageSize = Double.valueOf(Double.parseDouble(value.toString())).intValue();
            bHandled = true;
        }
        else if (name.compareTo("cangetmore") == 0)
        {
            double getMore = Double.valueOf(Double.parseDouble(value.toString())).doubleValue();
            // Only a value of exactly 1 turns paging off; 0 or any other number turns it on.
            if (getMore - 1 == 0)
                this.setHasMore(false);
            else
                this.setHasMore(true);
            bHandled = true;
        }
        else if (name.compareTo("deleteitems") == 0)
        {
            // Worked: 2.0 looks up key 1 in itemViews; a missing key is ignored and the call still
            // reports true.
            Double position = Double.parseDouble(value.toString());
            Logger.logError("TAG", "position" + position);
            SwipeDeleteLayout del = itemViews.get(position.intValue() - 1);
            if(del != null)
                del.startDelete();
            bHandled = true;
        }
        else if (name.compareTo("editing") == 0)
        {

            // The comparison is on text, so a Double 1, which prints as "1.0", turns editing on,
            // while the string "1" does not. notifyDataSetChanged below needs an adapter from an
            // earlier load.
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
    
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) 
	{
	    // onTouchEvent is fed every event before the normal dispatch, so the pull handling also
	    // sees gestures that child rows consume; when no child takes an event, it can reach
	    // onTouchEvent a second time through super.
	    onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // This view never intercepts, so child rows keep every gesture they start.
        return false;
    }
    
}
