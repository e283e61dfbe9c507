/*
 * Menu panel whose content comes from ViewImageHelper.addLayout, given the leftmenu_vpos and
 * leftmenu_colorful layouts.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import com.unionpay.superatmplus.R;

public class LeftMenu extends LinearLayout  {

	public LeftMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewImageHelper.getInstance().addLayout(this, R.layout.leftmenu_vpos, R.layout.leftmenu_colorful);
	}

}
