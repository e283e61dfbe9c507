/*
 * Ticket-date bar with previous and next buttons around a tappable date text; each of the three
 * has its own click listener. The buttons are recolored based on how the shown date relates to
 * today and to the last allowed day, which is today plus DatePickerActivity.maxDaysAhead minus
 * one. Dates arrive from server data through setProperty or from a picker result through
 * applyIntentDate, which also reports the change through the engine.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.midario.client.frame.ClientEngine;
import com.unionpay.kalefu.datapicker.DatePickerActivity;
import com.unionpay.superatmplus.R;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 车票日期选择控件
 */
public class TrainListDate extends LinearLayoutWidget {

	Button prevButton = null;
	TextView dateText = null;

	Button nextButton = null;

	public TrainListDate(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.trainlistdate, this);

		prevButton = (Button) this.findViewById(R.id.btntraindateprev);
		dateText = (TextView) this.findViewById(R.id.traindate);
		nextButton = (Button) this.findViewById(R.id.btntraindatenext);

		prevButton.setOnClickListener(new PrevDateClickListener(this, context));
		nextButton.setOnClickListener(new NextDateClickListener(this, context));
		dateText.setOnClickListener(new TrainDateSelectClickListener(this, context));
	}

	/*
	 * 修改按钮样式
	 */
	private void updateButtonColors(String startDate) {
		Calendar startCalendar = Calendar.getInstance();
		Calendar currentCalendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// If parsing fails, startCalendar keeps the current time, so the date counts as today.
			// Parsing reads a leading yyyy-MM-dd and ignores any text after it.
			startCalendar.setTime(sdf.parse(startDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Only the day of the month is compared. With maxDaysAhead 20 and today the 5th: a start
		// on the 5th turns prev #CFCDC9, a start on the 24th turns next #CFCDC9, and any other day
		// turns both #525252.
		if (currentCalendar.get(Calendar.DATE) == startCalendar
				.get(Calendar.DATE)) {
			this.prevButton.setTextColor(Color.parseColor("#CFCDC9"));
		} else {
			this.nextButton.setTextColor(Color.parseColor("#525252"));
			currentCalendar.add(Calendar.DATE, DatePickerActivity.maxDaysAhead - 1);
			if (currentCalendar.get(Calendar.DATE) == startCalendar
					.get(Calendar.DATE)) {
				this.nextButton.setTextColor(Color.parseColor("#CFCDC9"));
			} else {
				this.prevButton.setTextColor(Color.parseColor("#525252"));
			}
		}
	}

	public final void applyIntentDate(BaseActivity ba, Intent i) {
		if (i != null && i.getStringExtra("date") != null) {
			String date = i.getStringExtra("date");
			if (date != null) {
				// Only the first ten characters, the yyyy-MM-dd part, are shown and passed to
				// fireValueChange.
				String trainDate = date.substring(0, 10);
				// 设置完毕，更新起始日期
				TextView dateView = (TextView) ClientEngine
						.getInstance().getTopPage().findView(ba, R.id.traindate);
				dateView.setText(trainDate);
				ClientEngine.getInstance().findComponent(
						this).fireValueChange(trainDate);

			}
			// This runs outside the inner null check; the outer condition already guarantees date
			// is non-null.
			updateButtonColors(date);
		}
	}

	@Override
	public final boolean setProperty(BaseActivity bactivity, View view, String key,
			Object value) {

		if (key.equals("items")) {

			String defaultDate = (String) ((d.a.a.c.h) value)
					.get("defaultDate");

			dateText.setText(defaultDate);

			updateButtonColors(defaultDate);

			// Returns false even after defaultDate has been applied.
			return false;
		} else {
			return false;
		}
	}
}
