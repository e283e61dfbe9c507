/*
 * On click, has the client engine dial the number stored in the string resource numbaersp.
 */
package com.unionpay.superatmplus;

import android.view.View;

import com.midario.client.frame.ClientEngine;

final class ShowMessageClickListener implements View.OnClickListener {
	final SwiperCardPasswordActivity activity;

	ShowMessageClickListener(SwiperCardPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ClientEngine.getInstance().dialPhone(activity.getString(R.string.numbaersp));
	}
}
