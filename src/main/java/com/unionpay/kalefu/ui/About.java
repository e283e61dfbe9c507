/*
 * A LinearLayout that, when constructed, passes itself and two layout resources, about_vpos and
 * about_colorful, to ViewImageHelper.addLayout.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import com.unionpay.superatmplus.R;

public class About extends LinearLayout
{
  public About(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    ViewImageHelper.getInstance().addLayout(this, R.layout.about_vpos, R.layout.about_colorful);
  }
}
