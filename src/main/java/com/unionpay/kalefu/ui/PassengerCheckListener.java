/*
 * Keeps the owner's selectedMap in step with one row's checkbox: checking adds key position plus
 * one, unchecking removes it.
 */
package com.unionpay.kalefu.ui;

import android.widget.CompoundButton;

final class PassengerCheckListener
        implements CompoundButton.OnCheckedChangeListener {

    final int             position;

    final PassengerAdapter adapter;

    PassengerCheckListener(PassengerAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    public final void onCheckedChanged(CompoundButton button, boolean checked) {

        if (checked)
            adapter.passenger.selectedMap.put(position + 1, (position + 1));
        else
            adapter.passenger.selectedMap.remove(Integer.valueOf(position + 1));
    }
}
