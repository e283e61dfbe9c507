/*
 * Turns a spinner selection into a selected-change event on the activity's bound component. The
 * event carries the "index" value of the chosen entry in the activity's group named by key.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;


final class BillSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ListUfeeBill activity;
	final String key;

	BillSpinnerListener(ListUfeeBill activity, String key) {
		this.activity = activity;
		this.key = key;
	}

	public final void onItemSelected(AdapterView parent, View view,
			int position, long id) {
		// The index is parsed as a double and then truncated, so "3.0" gives 3 and "2.7" gives 2.
		// A non-numeric value throws NumberFormatException.
		String index = this.activity.groups.get(this.key)
				.get(position).get("index").toString();
		ClientEngine.getInstance().findComponent(this.activity)
				.fireSelectedChange(
						this.activity,
						(int) Double.parseDouble(index));
	}

	public void onNothingSelected(AdapterView parent) {
	}
}
