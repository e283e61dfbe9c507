/*
 * Adapter for ListGameStyle that shows one text label per string in the constructor's array and
 * recycles rows through each view's tag.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class GameStyleAdapter
        extends BaseAdapter {

    final ListGameStyle style;

    private LayoutInflater inflater;

    private String[] items;

    public GameStyleAdapter(ListGameStyle style, Context context, String[] object) {

        this.style = style;
        inflater = LayoutInflater.from(context);
        items = object;
    }

    public int getCount() {

        return items.length;
    }

    public Object getItem(int position) {

        // Never returns.
        while (true) {
        }
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        GameStyleViewHolder holder = null;

        // Only a new row is inflated and gets a holder stored as its tag; a recycled convertView
        // returns its holder through getTag, so both branches leave holder set.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.game_style_item, null);

            holder = new GameStyleViewHolder(this);

            holder.labelText = (TextView) convertView.findViewById(R.id.game_style_label);

            convertView.setTag(holder);
        } else {
            holder = (GameStyleViewHolder) convertView.getTag();
        }

        // Runs on both branches, so a recycled row always gets the label for its new position.
        holder.labelText.setText(items[position]);

        return convertView;
    }
}
