package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class AdaviceView extends LinearLayout
{
  public static Adavice adView = null;
  private MultiDirectionSlidingDrawer drawer;

  public AdaviceView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    LayoutInflater.from(paramContext).inflate(2130903054, this);
    this.drawer = ((MultiDirectionSlidingDrawer)findViewById(2131099729));
    MultiDirectionSlidingDrawer localMultiDirectionSlidingDrawer = this.drawer;
    AdaviceViewHideCallback localAdaviceViewHideCallback = new AdaviceViewHideCallback(this);
    localMultiDirectionSlidingDrawer.setDrawerListener(localAdaviceViewHideCallback);
    // Static reference to the ad view. A later instance overwrites it, and it keeps the view
    // reachable after this layout is gone.
    adView = (Adavice)findViewById(2131099731);
    // The drawer keeps its listener after this field is cleared.
    this.drawer = null;
  }
}
