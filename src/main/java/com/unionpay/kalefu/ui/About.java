package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class About extends LinearLayout
{
  public About(Context context, AttributeSet attributeset)
  {
    super(context, attributeset);
    // Inflation and skin images for this layout are both handed to the shared ViewImageHelper.
    ViewImageHelper.getInstance().addLayout(this, 2130903042, 2130903041);
  }
}
