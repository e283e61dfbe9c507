/*
 * Forwards a tap on a row of the refund bank list to the component binder the client engine holds
 * for that list, passing the tapped position.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

/**
 * 银行列表，点击响应
 * 
 */
class BankItemClickListener implements AdapterView.OnItemClickListener {

	final HPListRefundBank bank;

	BankItemClickListener(HPListRefundBank bank) {
		this.bank = bank;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ComponentBinder componentBinder = ClientEngine.getInstance()
				.findComponent(bank);
		// Lists without a registered binder ignore taps.
		if (componentBinder != null) {
			componentBinder.fireSelectedChange(bank, position);
		}
	}
}
