package com.unionpay.superatmplus.ui.stacklist;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A collapsible group: a header showing the group's tag, and below it the adapter's rows while
 * the group is open. A click on the header opens or closes the group; a click on a row reports
 * that row to the listener.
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
		header.setText(tag);
		header.setPadding(16, 16, 16, 16);
		header.setOnClickListener(this);
		addView(header);
		rows = new LinearLayout(context);
		rows.setOrientation(VERTICAL);
		// Groups start closed.
		rows.setVisibility(GONE);
		addView(rows);
	}

	public final void setListener(AdapterView.OnItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		// Closing only hides the rows. They are rebuilt on the next open, so adapter changes made
		// meanwhile show up.
		if (rows.getVisibility() == VISIBLE) {
			rows.setVisibility(GONE);
			return;
		}
		rows.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView means every open gets fresh row views from the adapter, with no
			// reuse.
			View row = adapter.getView(i, null, rows);
			row.setOnClickListener(new RowClick(i));
			rows.addView(row);
		}
		rows.setVisibility(VISIBLE);
	}

	private final class RowClick implements View.OnClickListener {
		private final int position;

		RowClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			if (listener != null) {
				// There is no AdapterView, so the parent is null and the position doubles as the
				// id. The listener is read at click time, so a later setListener still takes
				// effect.
				listener.onItemSelected(null, view, position, position);
			}
		}
	}
}
