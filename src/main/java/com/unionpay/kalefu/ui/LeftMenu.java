package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LeftMenu extends LinearLayout  {

	public LeftMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ViewImageHelper picks between the two given layout resources.
		ViewImageHelper.getInstance().addLayout(this, 2130903157, 2130903154);
	}

}
