/*
 * Caches a bill row's title, number and amount views so a recycled row is refilled without new
 * findViewById lookups.
 */
package com.unionpay.kalefu.ui;

import android.widget.TextView;

public final class BillListViewHolder {
	final ListUfeeBill activity;
	TextView titleView;
	TextView numberView;
	TextView amountView;

	public BillListViewHolder(ListUfeeBill activity) {
		this.amountView = null;
		this.activity = activity;
		this.titleView = null;
		this.numberView = null;
	}
}
