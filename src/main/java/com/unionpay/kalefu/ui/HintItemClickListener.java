package com.unionpay.kalefu.ui;

import android.view.View;
import android.widget.AdapterView;

import com.midario.client.frame.ClientEngine;

final class HintItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final InputHintListView owner;

	HintItemClickListener(InputHintListView inputhintlist) {
		super();
		owner = inputhintlist;
	}

	/**
	 * Passes the clicked row's position to the bound component as a selection change.
	 */
	public final void onItemClick(AdapterView adapterview, final View view, int index, long j) {
		ClientEngine.getInstance().findComponent(owner).fireSelectedChange(owner, index);
	}
}
