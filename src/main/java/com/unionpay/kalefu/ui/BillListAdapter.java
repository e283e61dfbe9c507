/*
 * Binds a vector of bill entries to recycled list rows that show a title, a user number and an
 * amount. getView reads keyed values from the entry at the row's position; the title comes from
 * that entry's nested "data" value. Each row's views are cached in a BillListViewHolder kept as
 * the view's tag.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Vector;


/**
 * Lists bills; each item is a d.a.a.c.g with a nested "data" table plus "usr_num" and "amount".
 */
final class BillListAdapter extends BaseAdapter {
	final ListUfeeBill activity;
	/**
	 * The adapter keeps the caller's vector itself; getCount and getView read it directly, so it
	 * must be non-null.
	 */
	private Vector<d.a.a.c.g> items = null;

	private BillListAdapter(ListUfeeBill arg1, Vector items) {
		this.activity = arg1;
		this.items = items;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	BillListAdapter(ListUfeeBill arg1, Vector items, byte ignored) {
		this(arg1, items);
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int arg0, View convertView, ViewGroup arg2) {
		BillListViewHolder view = null;
		if (convertView == null) {
			view = new BillListViewHolder(this.activity);
			convertView = this.activity.inflater.inflate(R.layout.transfer_list_item, null);
			view.titleView = ((TextView) convertView.findViewById(R.id.item_txt_left));
			view.numberView = ((TextView) convertView.findViewById(R.id.item_txt_center));
			view.amountView = ((TextView) convertView.findViewById(R.id.item_txt_right));
			convertView.setTag(view);
		} else {
			view = (BillListViewHolder) convertView.getTag();
		}
		d.a.a.c.g data = (d.a.a.c.g) ((d.a.a.c.g) this.items.get(arg0)).get("data");
		view.titleView.setText(data.get("title").toString());
		view.numberView.setText(((d.a.a.c.g) this.items.get(arg0)).get("usr_num").toString());
		Object amt = ((d.a.a.c.g) this.items.get(arg0)).get("amount");
		// The amount is shown only when it is a String. Any other value, or none, clears the
		// field, so a recycled row never keeps the previous row's amount.
		if (amt != null) {
			if ((amt instanceof String)) {
				view.amountView.setText(amt.toString());
			} else {
				view.amountView.setText(null);
			}
		} else {
			view.amountView.setText(null);
		}
		return convertView;
	}
}
