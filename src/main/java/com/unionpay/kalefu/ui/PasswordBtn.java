package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PasswordBtn extends Button {

	public PasswordBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Passes the measure spec of the smaller size as both width and height, so the button lays out square.
	 */
	@Override	
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {		
		int w = widthMeasureSpec;
        int h = heightMeasureSpec;
        int size = MeasureSpec.getSize(w) > MeasureSpec.getSize(h) ? h : w;
        super.onMeasure(size, size);
    } 
		
}
