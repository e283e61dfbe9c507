/*
 * LinearLayout that passes itself to ErrorLogger.repeatBackground as soon as it is constructed.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

public class LiearlayoutFixXAndY extends LinearLayout {

	public LiearlayoutFixXAndY(Context context, AttributeSet attrs) {
		super(context, attrs);
		 ErrorLogger.repeatBackground(this);
	}

}
