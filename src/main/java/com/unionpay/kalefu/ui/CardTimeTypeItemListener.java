/*
 * Handles a pick from the CardTimeType options dialog. Only index 0 is accepted, and it puts that
 * option's text on the label; any other index only shows a long toast.
 */
package com.unionpay.kalefu.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

final class CardTimeTypeItemListener implements DialogInterface.OnClickListener {
    final CardTimeTypeClickListener owner;

    CardTimeTypeItemListener(CardTimeTypeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            this.owner.type.label.setText(this.owner.type.options[which]);
            // The tag holds the one-based index as a string, so picking index 0 tags the label
            // "1".
            this.owner.type.label.setTag(new StringBuilder(String.valueOf(which + 1)).toString());
            Log.e("Tag", ">>>>>>>>>>>>>:" + "which+1 = " + which + "1" + "<<<<<<<<<<<<<<<<" + "arrayList[which]" + this.owner.type.options[which]);
            return;
        }
        Toast.makeText(this.owner.type.getContext(), "暂不支持", Toast.LENGTH_LONG).show();
    }
}
