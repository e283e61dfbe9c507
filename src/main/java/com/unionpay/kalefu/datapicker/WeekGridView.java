package com.unionpay.kalefu.datapicker;

import android.content.Context;
import android.graphics.Color;
import android.widget.GridView;

/**
 * Month grid of the date picker: seven columns, one row per week, Monday first.
 */
public class WeekGridView extends GridView {

	public WeekGridView(Context context) {
		super(context);
		setNumColumns(7);
		setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		setGravity(android.view.Gravity.CENTER);
		// One-pixel gaps let the grey background show as lines between the day cells.
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
	}
}
