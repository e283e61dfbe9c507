/*
 * Supplies ResultMessage entries to a spinner-style list. It inflates common_spinner for both the
 * closed view and the drop-down rows and shows only each item's message text. setItems replaces
 * the contents and refreshes attached views. Both kinds of row hide the same empty and status
 * views, and drop-down rows also apply a colour state list to the text. Rows are recycled through
 * convertView.
 */
package com.unionpay.superatmplus.bank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.midario.client.frame.data.Logger;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.model.ResultMessage;

import java.util.ArrayList;
import java.util.List;

public final class BankAdapter
    extends BaseAdapter
{
	Context context;
    /**
     * The capacity of 100 only presizes the backing array; the list grows past it.
     */
    List<ResultMessage> items = new ArrayList<ResultMessage>(100);
    LayoutInflater inflater = null;
    
    
    public BankAdapter(Context c)
    {
    	inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	context = c;
    }

    /**
     * notifyDataSetChanged is not called here, so callers must refresh attached views themselves.
     */
    public synchronized void clear()
    {
        items.clear();
    }

    /**
     * data must be non-null, since addAll throws otherwise. Its elements are copied in, so later
     * changes to the caller's list do not reach the adapter.
     */
    public synchronized void setItems(List<ResultMessage> data)
    {
        items.clear();
        items.addAll(data);
        this.notifyDataSetChanged();
    }
    
    public int getCount() {
		return items.size();
	}

	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
    	View view = convertView;
        if (view == null) {
            // Inflating with a null parent drops the layout parameters of common_spinner's root
            // view.
            view = inflater.inflate(R.layout.common_spinner, null);
        }
        
        view.findViewById(R.id.internal_empty).setVisibility(View.GONE);
        TextView item = (TextView)view.findViewById(R.id.internal_item);
        item.setText(items.get(position).getMessage());
        item.setTextColor(context.getResources().getColorStateList(R.color.common_spinner_group_textcolor));
        view.findViewById(R.id.internal_platformstatus).setVisibility(View.GONE);
        
		return view;
	}


	public Object getItem(int position) {

		return items.get(position);
	}

	/**
	 * The position serves as the id, so ids change whenever setItems reorders content.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.common_spinner, null);
        }
        
        Logger.logInfo("BankAdapter", "getView:"+position);
        
        view.findViewById(R.id.internal_empty).setVisibility(View.GONE);
        TextView item = (TextView)view.findViewById(R.id.internal_item);
        item.setText(items.get(position).getMessage());
        view.findViewById(R.id.internal_platformstatus).setVisibility(View.GONE);
        
		return view;
	}

 
}
