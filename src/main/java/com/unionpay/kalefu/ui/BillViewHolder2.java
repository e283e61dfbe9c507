package com.unionpay.kalefu.ui;

import android.widget.TextView;

/**
 * Holds the title, number and amount text views of one bill row.
 */
public final class BillViewHolder2 {
	final ListUfeeBill activity;
	TextView titleView;
	TextView numberView;
	TextView amountView;

	public BillViewHolder2(ListUfeeBill activity) {
		this.amountView = null;
		this.activity = activity;
		this.titleView = null;
		this.numberView = null;
	}
}
