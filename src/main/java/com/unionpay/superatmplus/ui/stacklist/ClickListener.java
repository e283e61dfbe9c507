package com.unionpay.superatmplus.ui.stacklist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A collapsible group: a header showing the group's tag (a yyyyMM month is shown as yyyy年MM月)
 * and, below it, the adapter's rows. A click on the header opens or closes the rows; a click on a
 * row is passed to the listener as that row's selection.
 */
public class ClickListener extends LinearLayout implements View.OnClickListener {

	private final BaseAdapter adapter;
	private final LinearLayout rows;
	private AdapterView.OnItemSelectedListener listener;

	public ClickListener(Context context, String tag, BaseAdapter adapter) {
		super(context);
		this.adapter = adapter;
		setOrientation(VERTICAL);
		TextView header = new TextView(context);
		header.setText(tag != null && tag.matches("\\d{6}") ? tag.substring(0, 4) + "年" + tag.substring(4) + "月" : tag);
		header.setTextColor(Color.parseColor("#333333"));
		header.setBackgroundColor(Color.parseColor("#E6E6E6"));
		header.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		header.setPadding(padding, padding, padding, padding);
		header.setOnClickListener(this);
		addView(header);
		this.rows = new LinearLayout(context);
		this.rows.setOrientation(VERTICAL);
		this.rows.setVisibility(View.GONE);
		addView(this.rows);
	}

	public final void setListener(AdapterView.OnItemSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens the group, building its rows, or closes it when open.
	 */
	@Override
	public void onClick(View view) {
		if (this.rows.getVisibility() == View.VISIBLE) {
			this.rows.setVisibility(View.GONE);
			return;
		}
		this.rows.removeAllViews();
		for (int i = 0; i < this.adapter.getCount(); i++) {
			View row = this.adapter.getView(i, null, this.rows);
			row.setOnClickListener(new RowClick(i));
			this.rows.addView(row);
		}
		this.rows.setVisibility(View.VISIBLE);
	}

	private final class RowClick implements View.OnClickListener {
		private final int position;

		RowClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				listener.onItemSelected(null, view, this.position, this.position);
			}
		}
	}
}
