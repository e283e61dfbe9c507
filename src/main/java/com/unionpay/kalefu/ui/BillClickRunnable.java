/*
 * When run, calls the stored click listener's onClick with a null view; the stored activity is not
 * read here.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.ui.stacklist.ClickListener;

final class BillClickRunnable implements Runnable {
	final ListUfeeBill activity;
	final ClickListener listener;

	BillClickRunnable(ListUfeeBill activity, ClickListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public final void run() {
		listener.onClick(null);
	}
}
