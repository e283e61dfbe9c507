/*
 * Translucent dialog whose static fields drive the dots: current is the dialog LoadingDialogHelper
 * last built, running keeps DotsRunnable looping, and dotCount is their shared counter.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.midario.client.frame.ClientEngine;

public final class LoadingDialog extends Dialog {

	static LoadingDialog current;

	public LoadingDialog(Context context) {
		super(context, R.style.Translucent_NoTitle);
	}

	public LoadingDialog() {
		super(ClientEngine.getInstance().getActivity());
	}

	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
	
	public final void show() {
		super.show();
	}
	
	static int dotCount = 1;
	static boolean running = true;
	
	public final void cancel() {
		super.cancel();
		current.dismiss();
		// Clearing running makes the dots thread exit after its current 500 ms sleep.
		running = false;
	}
}
