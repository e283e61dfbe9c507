/*
 * TextView whose isFocused override returns true regardless of actual focus.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class HPTextView extends TextView{

	public HPTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	@Override
	public boolean isFocused() {
		return true;
	}

}
