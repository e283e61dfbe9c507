/*
 * Passes each spinner selection through ClientEngine.runInActivity, with the stored d.a.a.c.c_2
 * object, the key and a 1-based position as a Double.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;

final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final UFeeDynamic dynamic;
	final d.a.a.c.c_2 feeItem;
	final String key;

	SpinnerItemSelectedListener(UFeeDynamic dynamic, d.a.a.c.c_2 callback,
			String key) {
		this.dynamic = dynamic;
		this.feeItem = callback;
		this.key = key;
	}

	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		System.out.println("UFeeDynamic199");
		// The adapter position is zero-based, so the first item is sent as 1.0 and the third as
		// 3.0.
		ClientEngine.getInstance().runInActivity(this.feeItem,
				new Object[] { this.key, Double.valueOf((double) (position + 1)) });
	}

	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
