/*
 * Holds the five views of one passenger row; PassengerRowClickListener keeps a holder so it can
 * toggle that row's checkbox.
 */
package com.unionpay.kalefu.ui;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class PassengerViewHolder {

    final PassengerAdapter adapter;

    private PassengerViewHolder(PassengerAdapter adapter) {

        this.adapter = adapter;
    }

    PassengerViewHolder(PassengerAdapter adapter, byte marker) {

        this(adapter);
    }

    TextView  nameText;
    TextView  idText;
    TextView  typeText;
    ImageView arrowImage;
    CheckBox  checkBox;
}
