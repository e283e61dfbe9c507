/*
 * List adapter for fund detail rows: each FieldTriple supplies a type code, a name and an amount
 * string that is divided by 100 and shown signed and colored using the list view's df formatter.
 * Rows are recycled through FunddetailViewHolder tags, and addItems appends to the list and
 * refreshes it.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.model.FieldTriple;

import java.util.ArrayList;
import java.util.List;

/** 
* ListView 适配器 
*/  

final class FunddetailAdapter extends BaseAdapter{
	
	final FunddetailListView listView;

	public FunddetailAdapter(FunddetailListView v, Context context, List list){
		super();
		listView = v;
		// A null list becomes an empty ArrayList so getCount and addItems work; a given list is
		// used directly, not copied.
		items = list == null ? new ArrayList() : list;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Null or empty amounts show "0.00"; otherwise the value is divided by 100, so "12345" becomes
	 * 123.45 before df.format.
	 */
	private String formatAmount(String s) {
		if (s == null || "".equals(s)) {
			return "0.00";
		}
		double dvalue = Double.parseDouble(s) / 100.0;
		return listView.df.format(dvalue);
	}
 
    private List<FieldTriple> items; 
    private LayoutInflater inflater; 
    
    public List<FieldTriple> getItems() {
        return items;
    }
    
    public void addItems(List<FieldTriple> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }
    
    @Override 
    public int getCount() { 
        return this.items.size(); 
    } 

 
    @Override 
    public Object getItem(int position) { 
        return this.items.get(position); 
    } 

 
    @Override 
    public long getItemId(int position) { 
        return position; 
    } 

 
    @Override 
    public View getView(int position, View convertView, ViewGroup parent) { 
        FunddetailViewHolder holder = null; 
        // The holder is built and tagged only for a fresh row; a recycled row reuses its tag, so
        // every view must be set again below.
        if (convertView == null) { 
        	convertView = this.inflater.inflate(R.layout.list_funddetail_item, null); 
            holder = new FunddetailViewHolder(this); 
            holder.typeView = (TextView) convertView.findViewById(R.id.type); 
            holder.nameView = (TextView) convertView.findViewById(R.id.name); 
            holder.amountView = (TextView) convertView.findViewById(R.id.amount); 
            convertView.setTag(holder); 
        } else { 
            holder = (FunddetailViewHolder) convertView.getTag(); 
        }
        
        FieldTriple item = items.get(position);
        // Only code "01" gives the first label; any other code, null included, gives the second.
        String type = "01".equals(item.getFirst()) ? "申购" : "赎回";
        holder.typeView.setText(type); 
        String name = item.getSecond();
        holder.nameView.setText(name);
        
        // First-label rows show "+" in the red_tag color; others show "-" in opaque red
        // 0xffff0000.
        if ("申购".equals(type)) {
        	holder.amountView.setTextColor(listView.getResources().getColor(R.color.red_tag));
	        holder.amountView.setText("+" + formatAmount(item.getThird()));
        } else {
        	holder.amountView.setTextColor(0xffff0000);
	        holder.amountView.setText("-" + formatAmount(item.getThird()));
        }
        
        return convertView; 
    } 
}
