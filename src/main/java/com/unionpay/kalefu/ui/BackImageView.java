/*
 * An ImageView that applies the selected title button key from "public/public_color.txt" through
 * loadImageWithFallback. It does this at construction and on each onFinished.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.unionpay.superatmplus.support.Notifier;

public class BackImageView extends ImageView
  implements Notifier
{
  public BackImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    applyColor();
  }

  private void applyColor()
  {
    // Uses the selected key, unlike the not-selected key used by BackImageButton.
    ViewImageHelper.getInstance().loadImageWithFallback(this, "public/public_color.txt", "public_title_button_selected_color");
  }

  @Override
  public final void onFinished()
  {
    applyColor();
  }
}
