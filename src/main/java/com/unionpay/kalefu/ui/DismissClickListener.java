/*
 * Empty callback that setActions uses for the default "知道了" button; the dismissal itself comes
 * from PositiveClickListener.
 */
package com.unionpay.kalefu.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {

	final DialogBuilder dialogBuilder;

	DismissClickListener(DialogBuilder builder) {
		dialogBuilder = builder;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

	}
}
