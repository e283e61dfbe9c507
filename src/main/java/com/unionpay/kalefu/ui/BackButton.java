/*
 * A Button that applies the not-selected title button key from "public/public_color.txt" through
 * loadTextWithFallback. It does this at construction and again on each onFinished call.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.unionpay.superatmplus.support.Notifier;

public class BackButton extends Button
  implements Notifier
{
  public BackButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    applyColor();
  }

  private void applyColor()
  {
    // A single call site, so the constructor and notifications apply the same key.
    ViewImageHelper.getInstance().loadTextWithFallback(this, "public/public_color.txt", "public_title_button_notselected_color");
  }

  @Override
  public final void onFinished()
  {
    applyColor();
  }
}
