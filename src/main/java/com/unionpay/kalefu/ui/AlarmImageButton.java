/*
 * An image button whose colour comes from "public/public_color.txt" through loadImageWithFallback.
 * It uses the selected or not-selected title button key, depending on the selected flag. A Boolean
 * passed under any key updates the flag and the colour, and onFinished reapplies the stored state.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.midario.client.frame.BaseActivity;
import com.unionpay.superatmplus.support.Notifier;

public class AlarmImageButton extends ImageButtonWidget
  implements Notifier
{
  private boolean selected = false;

  public AlarmImageButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.selected = false;
    applyColor(false);
  }

  private void applyColor(boolean selected)
  {
    ViewImageHelper.getInstance().loadImageWithFallback(this, "public/public_color.txt",
        selected ? "public_title_button_selected_color" : "public_title_button_notselected_color");
  }

  @Override
  public final void onFinished()
  {
    applyColor(this.selected);
  }

  @Override
  public final boolean setProperty(BaseActivity activity, View view, String key, Object value)
  {
    if ((value instanceof Boolean))
    {
      this.selected = (Boolean)value;
      applyColor(((Boolean)value).booleanValue());
    }
    // Returns false even after a Boolean is applied; values that are not Booleans are ignored.
    return false;
  }
}
