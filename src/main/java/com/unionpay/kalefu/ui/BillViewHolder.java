/*
 * Holds the views of one bill row, including the check icon that receives the click listener; the
 * byte-taking constructor forwards to the private one.
 */
package com.unionpay.kalefu.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class BillViewHolder
{
    private BillViewHolder(final BillAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    BillViewHolder(final BillAdapter billAdapter, final byte b) {
        this(billAdapter);
    }
    
    ImageView checkIcon;
    TextView detailView;
    TextView thirdView;
    TextView titleView;
    final BillAdapter adapter;
}
