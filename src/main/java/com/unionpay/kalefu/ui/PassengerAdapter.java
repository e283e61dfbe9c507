/*
 * Adapter for ListPassenger that builds a checkbox row per passenger. The selection is kept in the
 * owner's selectedMap, keyed and valued by position plus one. The checkbox, the row and the detail
 * arrow each get their own listener, which carries the row position.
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

import java.util.HashSet;
import java.util.Set;

final class PassengerAdapter
        extends BaseAdapter {

    final ListPassenger passenger;

    // Positions whose preset selection has already been applied once.
    private final Set<Integer> presetApplied = new HashSet<Integer>();

    public PassengerAdapter(ListPassenger passenger, Context context) {

        super();
        this.passenger = passenger;
        // The inflater is stored on the owner, where getView reads it.
        passenger.inflater = LayoutInflater.from(context);
    }

    public final int getCount() {

        return passenger.passengers.size();
    }

    public final Object getItem(int position) {

        // Returns the list size boxed, not a passenger; a null list gives 0.
        return passenger.passengers == null ? 0 : passenger.passengers.size();
    }

    public final long getItemId(int position) {

        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {

        PassengerViewHolder holder = new PassengerViewHolder(this, (byte) 0);
        convertView = passenger.inflater.inflate(R.layout.passenger_item, null);

        holder.nameText = (TextView) convertView.findViewById(R.id.passenger_name);
        holder.idText = (TextView) convertView.findViewById(R.id.passenger_id);
        holder.typeText = (TextView) convertView.findViewById(R.id.passenger_type);
        holder.arrowImage = (ImageView) convertView.findViewById(R.id.passenger_detail);
        holder.checkBox = ((CheckBox) convertView.findViewById(R.id.passenger_select));
        // Attached before any setChecked call below, so those calls also run
        // PassengerCheckListener and write selectedMap.
        holder.checkBox.setOnCheckedChangeListener(new PassengerCheckListener(this, position));

        // add returns true only for a position not seen before, so presets apply once per position
        // and a box later unchecked is not re-checked when shown again. Example: with
        // selectedIndexes {2}, position 2 stores key 3.
        if (this.passenger.selectedIndexes != null && presetApplied.add(position)) {
            for (int i = 0; i < this.passenger.selectedIndexes.length; i++) {
                if (position == this.passenger.selectedIndexes[i]) {
                    this.passenger.selectedMap.put(position + 1, (position + 1));
                    holder.checkBox.setChecked(true);
                }
            }
        }

        // From here the map alone decides the box; position 0 is key 1.
        holder.checkBox.setChecked(this.passenger.selectedMap.containsKey(position + 1));

        holder.nameText.setText(this.passenger.passengers.get(position).title);
        holder.idText.setText(this.passenger.passengers.get(position).subtitle);
        holder.typeText.setText(this.passenger.passengers.get(position).extra);
        holder.arrowImage.setOnClickListener(new PassengerDetailClickListener(this, position));

        convertView.setOnClickListener(new PassengerRowClickListener(this, holder, position));

        return convertView;
    }
}
