/*
 * Forwards a switch toggle on the settings row at a fixed position to that row's "onvaluechange"
 * callback, which the client engine runs.
 */
package com.unionpay.kalefu.ui;

import com.midario.client.frame.ClientEngine;


final class SettingSwitchListener implements CheckedChangeListener {
	final UfeeSettingAdapter adapter;
	final int position;

	SettingSwitchListener(UfeeSettingAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onCheckedChanged(boolean enabled) {
		d.a.a.c.c_2 callback = (d.a.a.c.c_2) this.adapter.activity.items
				.get(this.position).get(new String("onvaluechange"));
		// The callback receives a 1-based row number as a Double and "01" for on or "00" for off;
		// switching row 0 on sends 1.0 and "01".
		String state = enabled ? "01" : "00";
		
		
		ClientEngine.getInstance()
				.runInActivity(
						callback,
				new Object[] { new Double(this.position + 1), state });
	}
}
