/*
 * Callback contract that receives a toggle's new checked state each time it changes.
 */
package com.unionpay.kalefu.ui;

public abstract interface CheckedChangeListener
{
  public abstract void onCheckedChanged(boolean checked);
}
