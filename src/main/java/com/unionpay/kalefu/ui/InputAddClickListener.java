package com.unionpay.kalefu.ui;

import android.view.View;

final class InputAddClickListener implements View.OnClickListener {

	final InputAddView owner;

	InputAddClickListener(InputAddView inputaddview) {
		super();
		owner = inputaddview;
	}

	/**
	 * Clicks are deliberately ignored.
	 */
	public final void onClick(View view) {
	}
}
