/*
 * Passes each click to the wrapped listener after writing a fixed error-level log entry; with a
 * null listener the click is only logged.
 */
package com.unionpay.kalefu.ui;

import android.view.View;

import com.midario.client.frame.data.Logger;

final class ClickListenerWrapper implements View.OnClickListener {
	final Adavice adavice;
	final View.OnClickListener listener;

	ClickListenerWrapper(Adavice adavice, View.OnClickListener listener) {
		this.adavice = adavice;
		this.listener = listener;
	}

	public final void onClick(View view) {
		Logger.logError("setOnClickListener", "setOnClickListener=");
		if (this.listener != null)
			this.listener.onClick(view);
	}
}
