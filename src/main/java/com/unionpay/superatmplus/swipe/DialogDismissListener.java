/*
 * Click listener that first aborts the owner's swiper operation and then dismisses the given
 * dialog.
 */
package com.unionpay.superatmplus.swipe;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener
{
  final SwiperEventHandler owner;
  final Dialog dialog;
  
  DialogDismissListener(SwiperEventHandler owner, Dialog dialog)
  {
	this.owner = owner;
	this.dialog = dialog;
  }
  
  public final void onClick(View view)
  {
	this.owner.swiper.abort();
	this.dialog.dismiss();
  }
}
