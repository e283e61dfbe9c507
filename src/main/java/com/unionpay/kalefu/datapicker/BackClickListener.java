/*
 * Finishes the owning DatePickerActivity when the bound view is clicked; it sets no result itself.
 */
package com.unionpay.kalefu.datapicker;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final DatePickerActivity activity;

	BackClickListener(DatePickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
