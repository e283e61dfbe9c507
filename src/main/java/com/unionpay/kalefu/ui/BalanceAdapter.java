/*
 * Shows balance rows whose labels and icons live in parallel four-slot tables. The constructor
 * fills the list's labels array, taking the first label from data[0] and the other three from
 * string resources. It builds imageIds from the list's iconId plus three drawables. getView
 * recycles row views through a BalanceViewHolder stored as the view tag and reads labels, imageIds
 * and data by the same position.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

final class BalanceAdapter extends BaseAdapter
{
    public BalanceAdapter(final ListBalance balance, final Context context, final Vector data) {
        super();
        this.balance = balance;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        // data must hold at least one element for get(0), and getView indexes imageIds by
        // position, which has four entries covering positions 0 to 3.
        this.imageIds = new int[] { balance.iconId, R.drawable.ic_balance_phone, R.drawable.ic_balance_ufee, R.drawable.ic_account_balance };
        this.balance.labels[0] = data.get(0).toString();
        this.balance.labels[1] = balance.getResources().getString(R.string.ic_balance_phone);
        this.balance.labels[2] = balance.getResources().getString(R.string.ic_balance_ufee);
        this.balance.labels[3] = balance.getResources().getString(R.string.ic_account_balance);
    }
    
    @Override
    public final int getCount() {
        return this.data.size();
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
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        BalanceViewHolder holder;
        if (inflate == null) {
            inflate = this.inflater.inflate(R.layout.balance_item, (ViewGroup)null);
            holder = new BalanceViewHolder(this, (byte)0);
            holder.titleView = (TextView)inflate.findViewById(R.id.company_name);
            holder.subtitleView = (TextView)inflate.findViewById(R.id.rightText1);
            holder.valueView = (TextView)inflate.findViewById(R.id.bill_name);
            holder.iconView = (ImageView)inflate.findViewById(R.id.company_icon);
            inflate.setTag(holder);
        }
        else {
            holder = (BalanceViewHolder)inflate.getTag();
        }
        holder.titleView.setText(this.balance.labels[n]);
        // Row 0 shows no value because its label already came from data[0].
        if (n == 0) {
            holder.valueView.setText("");
        }
        else {
            holder.valueView.setText(this.data.get(n).toString());
        }
        holder.iconView.setImageResource(this.imageIds[n]);
        // Row 3 uses the smallgray appearance for both texts; every other row clears the subtitle
        // and uses mediumblack for the value.
        if (n == 3) {
            holder.subtitleView.setTextAppearance(this.balance.context, R.style.smallgray);
            holder.valueView.setTextAppearance(this.balance.context, R.style.smallgray);
        }
        else {
            holder.subtitleView.setText("");
            holder.valueView.setTextAppearance(this.balance.context, R.style.mediumblack);
        }
        return inflate;
    }
    
    private LayoutInflater inflater;
    final ListBalance balance;
    private Vector<Object> data;
    private int[] imageIds = null;
}
