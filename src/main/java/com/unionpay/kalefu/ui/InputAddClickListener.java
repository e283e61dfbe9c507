/*
 * Click listener for an InputAddView whose onClick does nothing, so clicks are accepted and
 * ignored.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class InputAddClickListener implements View.OnClickListener {

	final InputAddView owner;

	InputAddClickListener(InputAddView owner) {
		super();
		this.owner = owner;
	}

	public final void onClick(View view) {
	}
}
