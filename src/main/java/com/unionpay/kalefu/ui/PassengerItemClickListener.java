/*
 * Its onItemClick body is empty; PassengerAdapter sends row taps to a PassengerRowClickListener
 * set on each row view.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

final class PassengerItemClickListener
        implements AdapterView.OnItemClickListener {

    final ListPassenger passenger;

    PassengerItemClickListener(ListPassenger passenger) {

        this.passenger = passenger;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
}
