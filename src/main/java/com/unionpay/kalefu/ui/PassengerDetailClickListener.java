/*
 * Reports a tap on a passenger row's detail arrow as a selected change to the component
 * ClientEngine finds for the ListPassenger. It sends the zero-based row index, not the plus-one
 * map key, and does nothing when no component is found.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class PassengerDetailClickListener
        implements View.OnClickListener {

    final int             position;

    final PassengerAdapter adapter;

    PassengerDetailClickListener(PassengerAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {

        ComponentBinder binder = ClientEngine.getInstance().findComponent(adapter.passenger);
        if (binder != null) {
            binder.fireSelectedChange(adapter.passenger, position);
        }
    }
}
