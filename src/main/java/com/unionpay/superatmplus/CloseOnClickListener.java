/*
 * Finishes the held ServiceAgreement activity on any click, whichever view was clicked.
 */
package com.unionpay.superatmplus;

import android.view.View;

final class CloseOnClickListener implements View.OnClickListener {
	final ServiceAgreement activity;

	CloseOnClickListener(ServiceAgreement activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();

	}

}
