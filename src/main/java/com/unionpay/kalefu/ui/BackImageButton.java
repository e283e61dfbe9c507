/*
 * An image button that applies the not-selected title button key from "public/public_color.txt"
 * through loadImageWithFallback. It does this at construction and on each onFinished.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.unionpay.superatmplus.support.Notifier;

public class BackImageButton extends ImageButtonWidget
  implements Notifier
{
  public BackImageButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    applyColor();
  }

  private void applyColor()
  {
    // Uses the same key as BackButton, unlike BackImageView.
    ViewImageHelper.getInstance().loadImageWithFallback(this, "public/public_color.txt", "public_title_button_notselected_color");
  }

  @Override
  public final void onFinished()
  {
    applyColor();
  }
}
