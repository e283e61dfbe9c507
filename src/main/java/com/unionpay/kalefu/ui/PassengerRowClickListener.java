/*
 * Toggles a passenger row's checkbox when the row itself is tapped and records the new state in
 * the owner's selectedMap.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class PassengerRowClickListener
        implements View.OnClickListener {

    final int                position;

    final PassengerViewHolder holder;

    final PassengerAdapter   adapter;

    PassengerRowClickListener(PassengerAdapter adapter, PassengerViewHolder holder, int position) {

        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    public final void onClick(View v) {

        boolean checked = holder.checkBox.isChecked();
        // setChecked also fires PassengerCheckListener, which makes the same map change; putting
        // or removing the same key twice leaves the same map.
        holder.checkBox.setChecked(!checked);
        if (!checked)
            adapter.passenger.selectedMap.put(position + 1, (position + 1));
        else
            adapter.passenger.selectedMap.remove(Integer.valueOf(position + 1));
    }
}
