package com.unionpay.kalefu.ui;

import android.view.View;
import com.unionpay.superatmplus.R;

/**
 * Click wrapper that swaps the parent's tab background to match this button's state before passing
 * the click on to the wrapped listener.
 */
final class PhoneButtonClickListener implements View.OnClickListener
{
  final PhoneButton button;
  final View.OnClickListener listener;

  PhoneButtonClickListener(PhoneButton paramPhoneButton, View.OnClickListener paramOnClickListener)
  {
    this.button = paramPhoneButton;
    this.listener = paramOnClickListener;
  }

  public final void onClick(View paramView)
  {
    View localView = (View)this.button.getParent();
    int i;
    // A tag whose text is exactly "50" selects the second tab image; a null or any other tag falls
    // back to the first.
    if ((this.button.getTag() != null) && (this.button.getTag().toString().equals("50")))
      i = 1;
    else
      i = 0;
    // The image helper is fetched lazily on first click and then kept on the button.
    if (this.button.skinHelper == null)
      this.button.skinHelper = ViewImageHelper.getInstance();
    ViewImageHelper localViewImageHelper = this.button.skinHelper;
    String str = null;
    if (i != 0)
      str = "phone/phone_tab2.png";
    else
      str = "phone/phone_tab1.png";
    int j;
    if (i != 0)
      j = R.drawable.phone_tab2;
    else
      j = R.drawable.phone_tab1;
    localViewImageHelper.loadBackgroundRes(localView, str, j);
    // The wrapped listener runs only after the background is set, so it sees the new background.
    if (this.listener != null)
      this.listener.onClick(paramView);
  }
}
