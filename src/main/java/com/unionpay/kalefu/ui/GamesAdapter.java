/*
 * Adapter for ListGames that shows each string of an array as a name row and recycles rows through
 * their tags.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

final class GamesAdapter
        extends BaseAdapter {

    final ListGames games;

    private LayoutInflater inflater;

    private String[] items;

    public GamesAdapter(ListGames games, Context context, String[] items) {

        this.games = games;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {

        // A null array counts as empty, so the list shows no rows.
        return items == null ? 0 : items.length;
    }

    public Object getItem(int position) {

        // Returns the raw string; a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        return items != null ? items[position] : null;
    }

    public long getItemId(int position) {

        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        GamesViewHolder holder = null;

        // New rows are inflated and tagged with a holder; recycled rows take that holder back from
        // getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.games_item, null);

            holder = new GamesViewHolder(this, (byte) 0);

            holder.nameText = (TextView) convertView.findViewById(R.id.game_name);
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.game_row_layout);

            convertView.setTag(holder);
        } else {
            holder = (GamesViewHolder) convertView.getTag();
        }

        // Set on both branches, so a reused row shows the name for its current position.
        holder.nameText.setText(items[position]);

        return convertView;
    }
}
