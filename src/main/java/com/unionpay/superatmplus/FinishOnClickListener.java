/*
 * Finishes the SwiperCardPasswordActivity when a dialog button is pressed, whichever button it is,
 * since which is ignored.
 */
package com.unionpay.superatmplus;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener{
	final SwiperCardPasswordActivity activity;
	FinishOnClickListener(SwiperCardPasswordActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		
	}

}
