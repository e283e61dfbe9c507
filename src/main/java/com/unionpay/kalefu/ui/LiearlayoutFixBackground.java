/*
 * Adds nothing to its parent, so it only gets ErrorLogger.repeatBackground applied when
 * constructed.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;

public class LiearlayoutFixBackground extends LiearlayoutFixXAndY {

	public LiearlayoutFixBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
