/*
 * Starts DatePickerActivity for TrainListDate with request code 3335, putting dateText's current
 * text under trainDataTime; the result returns through the current activity, not this listener.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.midario.client.frame.ClientEngine;
import com.unionpay.kalefu.datapicker.DatePickerActivity;

final class TrainDateSelectClickListener implements View.OnClickListener {
	final TrainListDate date;
	final Context context;

	TrainDateSelectClickListener(TrainListDate date, Context context) {
		this.date = date;
		this.context = context;
	}

	public final void onClick(View view) {
		Intent intent = new Intent();
		// getText returns a CharSequence, so the extra is stored through the CharSequence overload
		// rather than as a String.
		intent.putExtra("trainDataTime", this.date.dateText.getText());
		intent.setClass(this.context, DatePickerActivity.class);
		ClientEngine.getInstance().getActivity()
				.startActivityForResult(intent, 3335);
	}
}
