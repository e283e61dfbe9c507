/*
 * Backs a MidarioInput's history drop-down with a BaseAdapter whose rows show a string and a
 * delete icon. SuggestionFilter fills items from originalItems. getView gives each row a
 * RemoveClickListener, which deletes from both lists and notifies the target component.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;

import com.unionpay.superatmplus.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of history suggestions for a MidarioInput; items is the filtered view of
 * originalItems.
 */
final class SuggestionAdapter extends BaseAdapter implements Filterable {
    final MidarioInput owner;
    final Object lock = new Object();
    /**
     * Component whose binder RemoveClickListener notifies, while owner's items supply the index it
     * reports.
     */
    MidarioInput target;
    ArrayList<String> originalItems;
    /**
     * Unset until SuggestionFilter.publishResults assigns it, so a filter pass must run before the
     * count or rows are read.
     */
    List<String> items;
    private SuggestionFilter filter;

    public SuggestionAdapter(MidarioInput midarioInput, ArrayList<String> arrayList, MidarioInput midarioInput2) {
        this.owner = midarioInput;
        this.originalItems = arrayList;
        this.target = midarioInput2;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(this);
            // Rows are inflated only when no recycled view is offered; the holder is then stored
            // as the view's tag for reuse.
            convertView = ((LayoutInflater) ClientEngine.getInstance().getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.history_delete, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tvName);
            holder.imageView = (ImageView) convertView.findViewById(R.id.ivDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText((CharSequence) this.items.get(position));
        // A new listener on each bind keeps the delete action tied to the row's current position,
        // even on recycled views.
        holder.imageView.setOnClickListener(new RemoveClickListener(this, position));
        return convertView;
    }

    @Override
    public final Filter getFilter() {
        // One filter is created on first request and reused for every later call.
        if (this.filter == null) {
            this.filter = new SuggestionFilter(this);
        }
        return this.filter;
    }
}
