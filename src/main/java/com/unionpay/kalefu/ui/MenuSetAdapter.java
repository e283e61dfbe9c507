/*
 * Adapter whose rows are the strings in the owning ListMenuSetInput's labels list, inflated with
 * that owner's inflater and recycled through view tags.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class MenuSetAdapter
        extends BaseAdapter {

    final ListMenuSetInput input;

    private MenuSetAdapter(ListMenuSetInput input) {

        super();
        this.input = input;
    }

    MenuSetAdapter(ListMenuSetInput input, byte marker) {

        this(input);
    }

    public final int getCount() {

        // Count and row text both read input.labels on each call, so the adapter holds no copy of
        // its data.
        return input.labels.size();
    }

    public final Object getItem(int position) {

        return null;
    }

    public final long getItemId(int position) {

        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        MenuSetViewHolder holder = null;
        // A null convertView is inflated and tagged with a new holder; a recycled one supplies its
        // holder through getTag.
        if (convertView == null) {
            convertView = input.inflater.inflate(R.layout.menuset_item, null);
            holder = new MenuSetViewHolder(this, (byte) 0);
            holder.labelText = ((TextView) convertView.findViewById(R.id.label_text));
            convertView.setTag(holder);
        } else {
            holder = (MenuSetViewHolder) convertView.getTag();
        }

        holder.labelText.setText(input.labels.get(position));

        return convertView;
    }
}
