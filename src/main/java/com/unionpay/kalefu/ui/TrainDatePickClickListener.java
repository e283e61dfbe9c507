/*
 * Opens DatePickerActivity from the current activity with request code 3334, passing TrainDate's
 * getDateText under trainDataTime. TrainDateSelectClickListener uses the same extra with code
 * 3335, so the two requests carry distinct codes.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.unionpay.kalefu.datapicker.DatePickerActivity;

final class TrainDatePickClickListener implements View.OnClickListener {
	final TrainDate date;
	final Context context;

	TrainDatePickClickListener(TrainDate date, Context context) {
		this.date = date;
		this.context = context;
	}

	public final void onClick(View view) {
		Intent intent = new Intent();
		intent.putExtra("trainDataTime", this.date.getDateText());
		intent.setClass(this.context, DatePickerActivity.class);
		ClientEngine.getInstance().getActivity()
				.startActivityForResult(intent, 3334);
	}
}
