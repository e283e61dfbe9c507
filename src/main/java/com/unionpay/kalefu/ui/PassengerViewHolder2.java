package com.unionpay.kalefu.ui;

import android.widget.TextView;

/**
 * Holds the two text views of one passenger row.
 */
final class PassengerViewHolder2 {
	final ListTrainPassengerInfo activity;
	TextView titleView;
	TextView subtitleView;

	private PassengerViewHolder2(ListTrainPassengerInfo activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is never read; it only gives this constructor a separate signature.
	 */
	PassengerViewHolder2(ListTrainPassengerInfo activity, byte ignored) {
		this(activity);
	}
}
