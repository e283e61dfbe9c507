/*
 * An EditText whose isFocused always returns true, so any caller that asks treats it as focused
 * whatever its real focus state.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasswordViewEdit extends EditText {

	public PasswordViewEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean isFocused() {
		return true;
	}
}
