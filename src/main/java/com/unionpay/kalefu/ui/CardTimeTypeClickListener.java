/*
 * Click handler on a CardTimeType that opens a dialog listing its options array;
 * CardTimeTypeItemListener handles the chosen index.
 */
package com.unionpay.kalefu.ui;

import android.app.AlertDialog;
import android.view.View;

final class CardTimeTypeClickListener implements View.OnClickListener {
    final CardTimeType type;

    CardTimeTypeClickListener(CardTimeType type) {
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        new AlertDialog.Builder(this.type.getContext()).setItems(this.type.options, new CardTimeTypeItemListener(this)).create().show();
    }
}
