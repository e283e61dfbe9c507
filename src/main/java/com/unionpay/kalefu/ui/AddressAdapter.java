/*
 * Renders ListAddress entries as rows with name, phone, status and a checkbox, and wires two
 * listeners per row. The edit icon fires a selection change through AddressSelectListener, while
 * tapping the row checks only its own box through AddressCheckListener. The constructor stores a
 * LayoutInflater on the list itself for getView to use, and each row's checkbox is recorded in the
 * list's checkBoxes map by position.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class AddressAdapter extends BaseAdapter
{
    public AddressAdapter(final ListAddress address, final Context context) {
        super();
        this.address = address;
        address.inflater = LayoutInflater.from(context);
    }
    
    public final int getCount() {
        return this.address.items.size();
    }
    
    public final Object getItem(final int n) {
        int size;
        if (this.address.items == null) {
            size = 0;
        }
        else {
            size = this.address.items.size();
        }
        return size;
    }
    
    public final long getItemId(final int n) {
        return n;
    }
    
    public final View getView(final int n, final View view, final ViewGroup viewGroup) {
        final AddressViewHolder holder = new AddressViewHolder(this, (byte)0);
        final View inflate = this.address.inflater.inflate(R.layout.saver_address_item, (ViewGroup)null);
        holder.nameView = (TextView)inflate.findViewById(R.id.user_name);
        holder.phoneView = (TextView)inflate.findViewById(R.id.phone);
        holder.statusView = (TextView)inflate.findViewById(R.id.status);
        holder.checkBox = (CheckBox)inflate.findViewById(R.id.checkbox);
        holder.iconView = (ImageView)inflate.findViewById(R.id.edit_icon);
        // The list's background depends on the count: exactly five items selects go_input_address,
        // and any other count selects input_address_select.
        if (this.address.items.size() == 5) {
            this.address.setBackgroundResource(R.drawable.go_input_address);
        }
        else {
            this.address.setBackgroundResource(R.drawable.input_address_select);
        }
        holder.nameView.setText(this.address.items.get(n).title);
        holder.phoneView.setText(this.address.items.get(n).subtitle);
        holder.statusView.setText(this.address.items.get(n).note);
        this.address.checkBoxes.put(n, holder.checkBox);
        // selectedIndex is one-based: a selectedIndex of 3 checks the row at position 2, and 0
        // checks none.
        if (this.address.selectedIndex - 1 == n) {
            this.address.checkBoxes.get(n).setChecked(true);
        }
        holder.iconView.setOnClickListener((View.OnClickListener)new AddressSelectListener(this, n));
        inflate.setOnClickListener((View.OnClickListener)new AddressCheckListener(this, n));
        return inflate;
    }
    
    final ListAddress address;
}
