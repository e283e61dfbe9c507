/*
 * Delete-button handler that HintListAdapter.getView builds for each row, with that row's
 * position. It reads the row's value. If an owner hint holds an equal non-null value, it asks the
 * hint list's binder to remove the item at that position.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.data.Logger;
import com.midario.client.frame.ui.ComponentBinder;
import com.unionpay.superatmplus.model.ValueHolder;

final class HintDeleteListener implements View.OnClickListener {

	final HintListAdapter adapter;
	final int position;

	HintDeleteListener(HintListAdapter adapter, final int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View view) {
		Logger.logDebug("Test", "\u5220\u9664\u5386\u53f2\u8bb0\u5f55...");
		ComponentBinder binder = ClientEngine.getInstance().findComponent(
				adapter.hintList);
		String value = adapter.records.get(position).getValue();

		for (int i = 0; i < adapter.owner.hints.size(); i++) {
			String hint = adapter.owner.hints.get(i).getValue();
			if (hint != null && value != null && hint.equals(value)) {
				if (binder != null) {
					binder.fireRemoveItem(adapter.hintList, position);
				}
				// Stops at the first match, so duplicate hints still remove one row. If nothing
				// matches, nothing is removed.
				return;
			}
		}
	}
}
