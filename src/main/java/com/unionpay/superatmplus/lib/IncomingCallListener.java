/*
 * Call-state listener that, only on the ringing state, logs through its owning service and
 * broadcasts an intent carrying the service's incoming-call action; other states are ignored.
 */
package com.unionpay.superatmplus.lib;

import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class IncomingCallListener extends PhoneStateListener
{
	final CSwiperCallStateService service;
	IncomingCallListener(CSwiperCallStateService service){
		super();
		this.service = service;
	}
	@Override
	public final void onCallStateChanged(int state, String incomingNumber)
	{
		if(state == TelephonyManager.CALL_STATE_RINGING)
		{
			service.logDebug("Incoming CALL!!!");
			service.sendBroadcast(new Intent(CSwiperCallStateService.getIncomingCallAction()));
		}
	}
}
