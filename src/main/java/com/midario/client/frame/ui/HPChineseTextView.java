/*
 * A LinearLayout holding one WrappedTextView child, created and added in the constructor, to which
 * setText is forwarded.
 */
package com.midario.client.frame.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HPChineseTextView extends LinearLayout {
	
	private WrappedTextView helper = null;

	public HPChineseTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.helper = new WrappedTextView(this, context, attrs, this);
		addView(this.helper);
	}
	
	public final void setText(CharSequence text) {
		helper.setText(text);
	}

}
