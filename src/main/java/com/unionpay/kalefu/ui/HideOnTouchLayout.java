/*
 * A LinearLayout that hides itself by setting visibility to GONE when it is touched anywhere, or
 * when the Back key reaches it. The protected no-argument constructor passes a null Context to
 * LinearLayout.
 */
package com.unionpay.kalefu.ui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public final class HideOnTouchLayout extends LinearLayout
{
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The superclass still handles the event afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK)
      setVisibility(View.GONE);
    return super.onKeyDown(keyCode, event);
  }

  public final boolean onTouchEvent(MotionEvent event)
  {
    setVisibility(View.GONE);
    // Returning true claims the whole gesture, so its later move and up events are delivered here
    // too.
    return true;
  }

  protected HideOnTouchLayout()
  {
    super(null);
  }
}
