/*
 * Counterpart of DownTouchListener: on ACTION_DOWN it clears SkinGameLinearLayout.useFirst and
 * calls applyColors.
 */
package com.unionpay.kalefu.ui;

import android.view.MotionEvent;

final class UpTouchListener
  implements TouchListener
{
  final SkinGameLinearLayout layout;

  UpTouchListener(SkinGameLinearLayout layout)
  {
    this.layout = layout;
  }

  public final void handleTouch(MotionEvent event)
  {
    // Acts only while useFirst is true, so repeated presses do not apply the colours again.
    if ((event.getAction() == MotionEvent.ACTION_DOWN) && (this.layout.useFirst))
    {
      this.layout.useFirst = false;
      this.layout.applyColors();
    }
  }
}
