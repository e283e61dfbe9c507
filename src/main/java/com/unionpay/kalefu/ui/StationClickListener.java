/*
 * Opens TrainCityActivity to choose a station for one of TrainButton's text views. The target
 * TextView is stored in button.mTxtDsp before launch, and the flag extra and request code 3336 go
 * with the intent. The result returns through the current activity, not this listener.
 */
package com.unionpay.kalefu.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.TrainCityActivity;

final class StationClickListener implements View.OnClickListener {
	final TrainButton button;
	final TextView targetView;
	final String flag;

	StationClickListener(TrainButton button, TextView target, String flag) {
		this.button = button;
		this.targetView = target;
		this.flag = flag;
	}

	public final void onClick(View view) {
		this.button.mTxtDsp = this.targetView;
		Intent intent = new Intent(this.button.getContext(),
				TrainCityActivity.class);
		intent.putExtra("flag", this.flag);
		ClientEngine.getInstance()
				.getActivity().startActivityForResult(intent, 3336);
	}
}
