/*
 * Date field for a train search. It first shows today's date as yyyy-MM-dd with the weekday name
 * and opens a date picker on click. Later dates come either from server data or from a picker
 * result Intent. Server data also carries daysLimited, which goes into the static
 * DatePickerActivity.maxDaysAhead that TrainListDate reads as well. getProperty returns the shown
 * date in yyyy-MM-dd form.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.bindings.ResponseParser;
import com.unionpay.kalefu.datapicker.DatePickerActivity;
import com.unionpay.superatmplus.R;


import java.text.SimpleDateFormat;
import java.util.Date;

public class TrainDate extends LinearLayoutWidget {
	private TextView dateText = null;
	private TextView weekText = null;
	/**
	 * Raw startDate from the last data table; it becomes null when the table has no startDate.
	 */
	private String startDate = "";

	public TrainDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.trans_train_date, this);
		dateText = (TextView) this.findViewById(R.id.trainDate);
		weekText = (TextView) this.findViewById(R.id.trainWeek);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		dateText.setText(sdf.format(new Date()));
		SimpleDateFormat weekFormat = new SimpleDateFormat("EEEE");
		weekText.setText(weekFormat.format(new Date()));
		this.setOnClickListener(new TrainDatePickClickListener(this, context));
	}

	private void applyStartDate(d.a.a.c.g dt) {
		if (dt != null) {
			startDate = (String) dt.get("startDate");
			if (startDate != null) {
				// startDate is expected as eight digits in yyyyMMdd form, so 12345678 shows as
				// 1234-56-78. The weekday text is left unchanged here.
				dateText.setText(startDate.substring(0, 4) + "-"
						+ startDate.substring(4, 6) + "-"
						+ startDate.substring(6, 8));
				// Runs only when startDate is present; daysLimited must then exist and parse as an
				// int.
				DatePickerActivity.maxDaysAhead = Integer.parseInt(dt.get("daysLimited").toString());
			}
		}
	}

	@Override
	public final Object getProperty(BaseActivity baseActivity, View parent, String id) {

		String trainDate = dateText.getText().toString();
		// Keeps characters 0-3, 5-6 and 8-9 between fixed dashes. The text therefore needs at
		// least ten characters, and anything after the tenth is dropped.
		trainDate = trainDate.substring(0, 4) + "-" + trainDate.substring(5, 7)
				+ "-" + trainDate.substring(8, 10);

		return trainDate;
	}

	// 得到用户选定的日期
	public final String getDateText() {
		return dateText.getText().toString();
	}

	public final void applyIntentDate(Intent i) {
		if (i != null && i.getStringExtra("date") != null) {
			String date = i.getStringExtra("date");
			if (date != null) {
				String trainDate = date.substring(0, 4) + "-" + date.substring(5, 7)
						+ "-" + date.substring(8, 10);
				int length = date.length();
				// The last two characters of the extra become the weekday text, while the first
				// ten give the date.
				String trainWeek = date.substring(length - 2, length);
				dateText.setText(trainDate);
				weekText.setText(trainWeek);
			}
		}

	}

	@Override
	public final void setAttributes(BaseActivity bactivity, View view, d.a.a.c.g table) {
		if (table != null) {
			d.a.a.c.g itemsDataTable = ResponseParser.getSubTable(table, "items");
			applyStartDate(itemsDataTable);
		}
	}

	

	@Override
	public final boolean setProperty(BaseActivity bactivity, View parent, String id,
			Object items){
		boolean bhandled = false;
		if (id.compareTo("items") == 0) {
			d.a.a.c.g itemsDataTable = (d.a.a.c.g) items;
			applyStartDate(itemsDataTable);
			bhandled = true;
		}
		return bhandled;
	}

}
