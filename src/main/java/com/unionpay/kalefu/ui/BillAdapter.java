/*
 * Keeps the ListBills item list and turns each BillItem into a row wrapped in a SwipeDeleteLayout,
 * recorded in the list's itemViews by position. The constructor replaces the list's items with a
 * new empty ArrayList, so items added before it are dropped. Tapping a row's check icon hands the
 * item's picture to the list's click handler through BillClickListener.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

final class BillAdapter extends BaseAdapter
{
    public BillAdapter(final ListBills bills) {
        super();
        this.bills = bills;
        bills.items = new ArrayList<BillItem>();
    }
    
    /**
     * Inserts the batch at the front when the list's appending flag is set, else at the end; it
     * does not notify observers, so the list shows the change only after notifyDataSetChanged.
     */
    public final void addItems(final List<BillItem> c) {
        if (this.bills.appending) {
            this.bills.items.addAll(0, c);
        }
        else {
            this.bills.items.addAll(c);
        }
    }
    
    @Override
    public final int getCount() {
        return this.bills.items.size();
    }
    
    @Override
    public final Object getItem(final int n) {
        return null;
    }
    
    @Override
    public final long getItemId(final int n) {
        return n;
    }
    
    @Override
    public final View getView(final int position, final View view, final ViewGroup viewGroup) {
        final BillViewHolder holder = new BillViewHolder(this, (byte)0);
        final View inflate = this.bills.inflater.inflate(R.layout.bill_item, (ViewGroup)null);
        holder.titleView = (TextView)inflate.findViewById(R.id.title);
        holder.detailView = (TextView)inflate.findViewById(R.id.sub_title);
        holder.thirdView = (TextView)inflate.findViewById(R.id.income);
        holder.checkIcon = (ImageView)inflate.findViewById(R.id.select_check);
        // picture holds the text null when there is none; any other value shows the hand_small
        // icon, and a null reference would fail here.
        if (!this.bills.items.get(position).picture.equals("null")) {
            holder.checkIcon.setImageResource(R.drawable.hand_small);
        }
        holder.titleView.setText(this.bills.items.get(position).title);
        final String[] split = this.bills.items.get(position).detail.split(",");
        // Only a detail with exactly one comma fills both texts, e.g. a,b shows a and b, while a
        // or a,b,c leaves them as laid out.
        if (split != null && split.length == 2) {
            holder.detailView.setText(split[0]);
            holder.thirdView.setText(split[1]);
        }
        holder.checkIcon.setOnClickListener((View.OnClickListener)new BillClickListener(this, position));
        final View render = (View)new SwipeDeleteLayout(this.bills.getContext(), position, this.bills, inflate, holder.titleView, holder.checkIcon, this.bills.items, this.bills.adapter, this.bills.editing, null, false);
        this.bills.itemViews.put(position, (SwipeDeleteLayout)render);
        return render;
    }
    
    final ListBills bills;
}
