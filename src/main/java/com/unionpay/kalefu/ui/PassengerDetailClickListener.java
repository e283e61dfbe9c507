package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.ClientEngine;

/**
 * The detail arrow reports its row position to the engine component of the ListPassenger.
 */
final class PassengerDetailClickListener
        implements View.OnClickListener {

    final int             position;

    final PassengerAdapter adapter;

    PassengerDetailClickListener(PassengerAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View v) {

        ClientEngine.getInstance().findComponent(adapter.passenger).fireSelectedChange(adapter.passenger, position);
    }
}
