/*
 * Touch hook for SkinGameLinearLayout. On ACTION_DOWN it sets the layout's useFirst flag and calls
 * applyColors, so the layout reapplies its colours for the new flag value.
 */
package com.unionpay.kalefu.ui;

import android.view.MotionEvent;

final class DownTouchListener
  implements TouchListener
{
  final SkinGameLinearLayout layout;

  DownTouchListener(SkinGameLinearLayout layout)
  {
    this.layout = layout;
  }

  public final void handleTouch(MotionEvent event)
  {
    // A layout that is already toggled is left alone.
    if ((event.getAction() == MotionEvent.ACTION_DOWN) && (!this.layout.useFirst))
    {
      this.layout.useFirst = true;
      this.layout.applyColors();
    }
  }
}
