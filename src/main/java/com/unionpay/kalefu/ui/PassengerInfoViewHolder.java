/*
 * Holds one passenger row's title and subtitle views. The constructor that takes a byte ignores it
 * and only forwards.
 */
package com.unionpay.kalefu.ui;

import android.widget.TextView;

final class PassengerInfoViewHolder {
	final ListTrainPassengerInfo activity;
	TextView titleView;
	TextView subtitleView;

	private PassengerInfoViewHolder(ListTrainPassengerInfo activity) {
		this.activity = activity;
	}

	PassengerInfoViewHolder(ListTrainPassengerInfo activity, byte ignored) {
		this(activity);
	}
}
