/*
 * Spinner whose visibility changes also hide or show its parent view.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.ui.HPSpinner;

public class VPOSSpinner extends HPSpinner {

	public VPOSSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The parent gets the same visibility first. Before the spinner is attached, getParent is null
	 * and this throws.
	 */
	@Override
	public void setVisibility(int visibility) {
		((View) this.getParent()).setVisibility(visibility);
		super.setVisibility(visibility);
	}

}
