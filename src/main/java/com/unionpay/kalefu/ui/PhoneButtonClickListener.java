/*
 * Click wrapper for PhoneButton. Before running the wrapped listener, it repaints the button's
 * parent with a tab background, using the second-tab image when the button's tag reads "50" and
 * the first-tab image otherwise. ViewImageHelper loads the skin image, and a bundled drawable is
 * passed along as the default.
 */
package com.unionpay.kalefu.ui;

import android.view.View;
import com.unionpay.superatmplus.R;

final class PhoneButtonClickListener implements View.OnClickListener
{
  final PhoneButton button;
  final View.OnClickListener listener;

  PhoneButtonClickListener(PhoneButton button, View.OnClickListener listener)
  {
    this.button = button;
    this.listener = listener;
  }

  public final void onClick(View view)
  {
    View parent = (View)this.button.getParent();
    int secondTab;
    // A tag of "50" selects the second tab. A null tag or any other value selects the first.
    if ((this.button.getTag() != null) && (this.button.getTag().toString().equals("50")))
      secondTab = 1;
    else
      secondTab = 0;
    // The helper is fetched once and cached on the button, so later clicks reuse it.
    if (this.button.skinHelper == null)
      this.button.skinHelper = ViewImageHelper.getInstance();
    ViewImageHelper helper = this.button.skinHelper;
    String imagePath = null;
    if (secondTab != 0)
      imagePath = "phone/phone_tab2.png";
    else
      imagePath = "phone/phone_tab1.png";
    int defaultResId;
    if (secondTab != 0)
      defaultResId = R.drawable.phone_tab2;
    else
      defaultResId = R.drawable.phone_tab1;
    helper.loadBackgroundRes(parent, imagePath, defaultResId);
    // The wrapped listener may be null, in which case only the background changes.
    if (this.listener != null)
      this.listener.onClick(view);
  }
}
