/*
 * Relative layout that passes its tag to ViewImageHelper.loadPressableBackground once in its
 * constructor; it implements no Notifier callback, so the background is set only at construction.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SkinLeftMainRelativeLayout extends RelativeLayout {

	public SkinLeftMainRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		ViewImageHelper.getInstance().loadPressableBackground(this,
				(String) getTag());
	}

}
