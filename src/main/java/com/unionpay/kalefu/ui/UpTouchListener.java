package com.unionpay.kalefu.ui;

import android.view.MotionEvent;

/**
 * Clears the toggled state, also on a touch-down.
 */
final class UpTouchListener
  implements TouchListener
{
  final SkinGameLinearLayout layout;

  UpTouchListener(SkinGameLinearLayout paramSkinGameLinearLayout)
  {
    this.layout = paramSkinGameLinearLayout;
  }

  public final void handleTouch(MotionEvent paramMotionEvent)
  {
    // This checks ACTION_DOWN, not ACTION_UP, and only acts while the layout is toggled.
    if ((paramMotionEvent.getAction() == MotionEvent.ACTION_DOWN) && (this.layout.useFirst))
    {
      this.layout.useFirst = false;
      this.layout.applyColors();
    }
  }
}
