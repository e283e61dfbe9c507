/*
 * The onClick parameter shadows the field, so this.view is needed to reach the confirm view that
 * any click hides.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
	final TradingRecordConfirmView view;

	ConfirmClickListener(TradingRecordConfirmView view) {
		this.view = view;
	}

	public final void onClick(View view) {
		this.view.setVisibility(View.GONE);
	}
}
