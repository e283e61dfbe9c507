/*
 * Stops the owner's card swiper when the incoming-call broadcast from CSwiperCallStateService
 * arrives and the swiper is not idle; an IllegalStateException from the swiper is ignored, as are
 * other actions.
 */
package com.unionpay.superatmplus.swipe;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bbpos.cswiper.CSwiperController.CSwiperControllerState;
import com.unionpay.superatmplus.lib.CSwiperCallStateService;

final class CallStateReceiver extends BroadcastReceiver
{
	/**
	 * Must be set before a broadcast arrives, or onReceive throws NullPointerException.
	 */
	SwiperSession owner;
	public final void onReceive(Context ctx, Intent intent)
	{
		if (intent.getAction().equals(CSwiperCallStateService.getIncomingCallAction()))
		{
			try
			{
				if (owner.swiper.getCSwiperState() != CSwiperControllerState.STATE_IDLE)
				{
					owner.swiper.stopCSwiper();
				}
				
				return;
			}
			catch (IllegalStateException ex)
			{
			}
		}
	}
}
