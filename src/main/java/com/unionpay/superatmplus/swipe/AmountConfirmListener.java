/*
 * On click, a zero amount reports result code -1 through PosResultReporter; any other amount
 * encodes the owner's card number and passes it to SwiperEventHandler.setKeyData.
 */
package com.unionpay.superatmplus.swipe;

import android.view.View;

import com.unionpay.superatmplus.ui.image.ErrorLogger;

final class AmountConfirmListener implements View.OnClickListener
{
  final SwiperEventHandler owner;
  final Double amount;
  
  AmountConfirmListener(SwiperEventHandler owner, Double amount)
  {
	this.owner = owner;
	this.amount = amount;
  }
  
  public final void onClick(View view)
  {
	// amount is unboxed here, so it must not be null.
	if (this.amount - 0.0D == 0.0D)
	{
	  PosResultReporter.sendResultCode(-1);
	}
	else
	{
	  ErrorLogger.encode(this.owner.encryptedTrack2);
	  ErrorLogger.encode(this.owner.randomNumber);
	  SwiperEventHandler.setKeyData(ErrorLogger.encode(this.owner.cardNumber));
	}
  }
}
