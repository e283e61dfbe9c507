/*
 * Dialog that DialogBuilder.create builds with the ControlStyle_Dialog theme; its static
 * pendingAction holds the first command from the latest setActions call that had one.
 */
package com.unionpay.kalefu.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.DialogCommand;
import com.unionpay.superatmplus.R;

public final class CustomDialog extends Dialog {
	static DialogCommand pendingAction = null;
	private static boolean showOnce = true;
	/**
	 * The no-argument form uses the client engine's activity and the default theme.
	 */
	public CustomDialog() {
		super(ClientEngine.getInstance().getActivity());
	}

	public CustomDialog(Context context) {
		super(context, R.style.ControlStyle_Dialog);
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
