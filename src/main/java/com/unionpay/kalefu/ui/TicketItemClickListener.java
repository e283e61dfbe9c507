/*
 * Reports a ticket row click to the component bound to the activity, but only when that row's
 * validPrices flag equals 1.0.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class TicketItemClickListener implements AdapterView.OnItemClickListener {
	final ListTrainTicket activity;

	TicketItemClickListener(ListTrainTicket activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Both the flag lookup and the reported index use position minus one: a click at position
		// 3 checks entry 2 and reports 2.
		if (this.activity.validPrices.get(position - 1)
				.doubleValue() != 1.0D) {
			return;
		}

		ComponentBinder binder = ClientEngine.getInstance().findComponent(
				this.activity);
		ListTrainTicket activity = this.activity;
		int value = position - 1;
		// When no component is bound, the click is ignored.
		if (binder != null) {
			binder.fireSelectedChange(activity, value);
		}
	}
}
