/*
 * Left-hand main panel whose background ViewImageHelper loads from "main/leftbg1280720.jpg", given
 * R.drawable.leftbg1280720 and 640. The same load runs again when the Notifier callback onFinished
 * fires.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.support.Notifier;

public class LeftMainLinearLayout extends LinearLayout implements Notifier {

	public LeftMainLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadBackground();
	}

	private void loadBackground() {
		ViewImageHelper.getInstance().loadStateBackground(this,
				"main/leftbg1280720.jpg", R.drawable.leftbg1280720, 640);
	}

	@Override
	public final void onFinished() {
		ClientEngine.getInstance().getActivity();
		loadBackground();
	}
}
