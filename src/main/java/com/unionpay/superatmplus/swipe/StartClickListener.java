/*
 * Click listener whose onClick only asks ClientEngine to show the message "1", ignoring the
 * clicked view.
 */
package com.unionpay.superatmplus.swipe;

import android.view.View;

import com.midario.client.frame.ClientEngine;

final class StartClickListener implements View.OnClickListener
{
  final SwiperEventHandler owner;
  
  StartClickListener(SwiperEventHandler owner)
  {
	this.owner = owner;
  }
  
  public final void onClick(View v)
  {
	ClientEngine.getInstance().showMessage("1");
  }
}
