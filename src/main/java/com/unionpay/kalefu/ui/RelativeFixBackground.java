/*
 * A RelativeLayout that, once built from its XML attributes, hands itself to
 * ErrorLogger.repeatBackground to set up its background.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

public class RelativeFixBackground extends RelativeLayout {

	public RelativeFixBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
		ErrorLogger.repeatBackground(this);
	}
}
