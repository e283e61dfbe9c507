/*
 * Callback contract through which a layout passes a MotionEvent to a touch handler that can be
 * swapped.
 */
package com.unionpay.kalefu.ui;

import android.view.MotionEvent;

public abstract interface TouchListener
{
  public abstract void handleTouch(MotionEvent event);
}
