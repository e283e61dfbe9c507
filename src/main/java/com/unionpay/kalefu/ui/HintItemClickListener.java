/*
 * Passes a row tap in the owning InputHintListView to its ComponentBinder as a selection change at
 * the tapped index. Nothing happens if no binder is registered.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;

final class HintItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final InputHintListView owner;

	HintItemClickListener(InputHintListView inputhintlist) {
		super();
		owner = inputhintlist;
	}

	public final void onItemClick(AdapterView parent, final View view, int index, long id) {
		ComponentBinder binder = ClientEngine.getInstance().findComponent(owner);
		if (binder != null) {
			binder.fireSelectedChange(owner, index);
		}
	}
}
