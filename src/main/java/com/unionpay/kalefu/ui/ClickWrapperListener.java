/*
 * Adapts a View.OnClickListener to DialogInterface.OnClickListener for DialogBuilder buttons; the
 * wrapped listener always receives a null View, so it must not use it.
 */
package com.unionpay.kalefu.ui;

import android.content.DialogInterface;
import android.view.View;

class ClickWrapperListener implements DialogInterface.OnClickListener {

	final DialogBuilder builder;
	final View.OnClickListener listener;

	ClickWrapperListener(DialogBuilder builder, View.OnClickListener listener) {
		this.builder = builder;
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		listener.onClick(null);
	}
}
