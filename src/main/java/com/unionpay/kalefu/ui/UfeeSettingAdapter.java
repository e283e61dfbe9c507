/*
 * Builds each settings row from the activity's item list: type text, user label and an on/off
 * switch. The row is wrapped in a SwipeDeleteLayout that shares the activity's items and adapter.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;


final class UfeeSettingAdapter extends BaseAdapter {
	final ListUfeeSetting activity;

	private UfeeSettingAdapter(ListUfeeSetting activity) {
		this.activity = activity;
	}

	UfeeSettingAdapter(ListUfeeSetting activity, byte ignored) {
		this(activity);
	}

	public int getCount() {
		// A null item list counts as zero rows.
		return this.activity.items == null ? 0 : this.activity.items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no view state
		// carries over from one row to another.
		View outerView = this.activity.inflater.inflate(
				R.layout.acc_setting_item, null);

		TextView summary_view = (TextView) outerView
				.findViewById(R.id.item_txt_left);
		TextView title_view = (TextView) outerView
				.findViewById(R.id.item_txt_center);

		SlipButton switch_btn = (SlipButton) outerView
				.findViewById(R.id.item_switch);

		summary_view.setText(this.activity.items.get(position)
				.get("typeStr").toString());
		title_view.setText(this.activity.items.get(position)
				.get("usrLabel").toString());
		// Only the state "00" unchecks the switch; any other value, such as "01", checks it.
		if (this.activity.items.get(position).get("state")
				.toString().equals("00")) {
			switch_btn.setChecked(false);
		} else {
			switch_btn.setChecked(true);
		}
		// Each row gets its own listener tied to its position, which becomes the 1-based number
		// sent when the switch is toggled.
		switch_btn.setOnToggleListener(new SettingSwitchListener(this, position));
		switch_btn.hideParent = false;
		return new SwipeDeleteLayout(this.activity.getContext(), position,
				this.activity, outerView, summary_view, switch_btn,
				this.activity.items, this.activity.adapter, false, null, false);
	}
}
