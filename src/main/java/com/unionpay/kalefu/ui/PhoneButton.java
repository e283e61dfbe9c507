/*
 * A Button that wraps every listener passed to setOnClickListener in a PhoneButtonClickListener,
 * which holds both this button and the original listener.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PhoneButton extends Button {

	ViewImageHelper skinHelper;
	
	public PhoneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(new PhoneButtonClickListener(this, l));
	}

}
