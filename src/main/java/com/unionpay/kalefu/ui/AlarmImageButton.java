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

  public AlarmImageButton(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.selected = false;
    applyColor(false);
  }

  /**
   * true picks the selected title colour key, false the not-selected one, both read from
   * public/public_color.txt.
   */
  private void applyColor(boolean paramBoolean)
  {
    ViewImageHelper.getInstance().loadImageWithFallback(this, "public/public_color.txt",
        paramBoolean ? "public_title_button_selected_color" : "public_title_button_notselected_color");
  }

  @Override
  public final void onFinished()
  {
    // Reapplies the colour for the last stored state.
    applyColor(this.selected);
  }

  @Override
  public final boolean setProperty(BaseActivity paramBaseActivity, View paramView, String paramString, Object paramObject)
  {
    // Non-Boolean values are ignored. The method always returns false, even when the colour was
    // applied.
    if ((paramObject instanceof Boolean))
    {
      this.selected = (Boolean)paramObject;
      applyColor(((Boolean)paramObject).booleanValue());
    }
    return false;
  }
}
