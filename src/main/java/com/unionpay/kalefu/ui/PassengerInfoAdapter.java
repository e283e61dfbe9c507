/*
 * Shows the activity's passenger list, one row for each TrainPassengerEntry, with its name and
 * value. The constructor writes the activity's inflater and getView reads it back, so rows can
 * only be built after construction. Row views are cached in PassengerInfoViewHolder tags.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class PassengerInfoAdapter extends BaseAdapter {
	final ListTrainPassengerInfo activity;

	public PassengerInfoAdapter(ListTrainPassengerInfo activity, Context context) {
		this.activity = activity;
		activity.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Assumes the activity's passengers list is non-null.
		return this.activity.passengers.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.passengers == null ? 0
				: this.activity.passengers.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PassengerInfoViewHolder holder = null;

		if (convertView == null) {

			holder = new PassengerInfoViewHolder(this.activity, (byte) 0);
			convertView = this.activity.inflater.inflate(
					R.layout.trainpassengerinfoitems, null);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.nameId);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.number);

			convertView.setTag(holder);
		} else {
			holder = (PassengerInfoViewHolder) convertView.getTag();
		}

		// Each entry is cast to TrainPassengerEntry; its name fills the title and its value fills
		// the subtitle.
		holder.titleView.setText(((TrainPassengerEntry) this.activity.passengers
				.get(position)).name);
		holder.subtitleView.setText(((TrainPassengerEntry) this.activity.passengers
				.get(position)).value);

		return convertView;
	}
}
