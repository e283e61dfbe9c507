/*
 * Turns a tap on any ListTrainPassengerInfo row into a click on the component ClientEngine finds
 * for that list. The row position is not passed on, and the tap is dropped when no component is
 * found.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class TrainPassengerClickListener
        implements AdapterView.OnItemClickListener {

    TrainPassengerClickListener(ListTrainPassengerInfo info) {

        this.info = info;
    }

    final ListTrainPassengerInfo info;

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ComponentBinder binder = ClientEngine.getInstance().findComponent(info);
        if (binder != null) {
            binder.onClick(info);
        }
    }
}
