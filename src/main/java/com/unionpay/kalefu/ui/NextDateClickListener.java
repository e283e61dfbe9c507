/*
 * Moves TrainListDate's shown date one day forward within the date picker's allowed range. The
 * yyyy-MM-dd text in dateText is parsed, shifted, written back with a slide-in animation and
 * passed to the bound component through fireValueChange. The next and previous buttons are then
 * recolored to show which steps remain.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;
import com.unionpay.kalefu.datapicker.CalendarDay;
import com.unionpay.kalefu.datapicker.DatePickerActivity;
import com.unionpay.superatmplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class NextDateClickListener implements View.OnClickListener {
	final TrainListDate date;
	final Context context;

	NextDateClickListener(TrainListDate date, Context context) {
		this.date = date;
		this.context = context;
	}

	public final void onClick(View view) {
		Calendar selected = Calendar.getInstance();
		try {
			selected.setTime(new SimpleDateFormat("yyyy-MM-dd")
					.parse(this.date.dateText.getText().toString()));
		} catch (ParseException e) {
			// On a parse failure the stack trace is printed and selected keeps the current time,
			// so the step starts from today.
			e.printStackTrace();
		}

		selected.add(Calendar.DATE, 1);
		Calendar lastDay = Calendar.getInstance();
		// lastDay is today plus maxDaysAhead; with 30, for example, the latest allowed date is 30
		// days from now.
		lastDay.add(Calendar.DATE, DatePickerActivity.maxDaysAhead);
		// When isBeyondLimit reports the new date past lastDay, nothing changes at all.
		if (!CalendarDay.isBeyondLimit(selected.getTime(), lastDay.getTime())) {
			Animation slideIn = AnimationUtils.loadAnimation(this.context,
					R.anim.train_date_next_in);
			this.date.dateText.startAnimation(slideIn);
			this.date.dateText.setText(new SimpleDateFormat(
					"yyyy-MM-dd").format(selected.getTime()));
			ComponentBinder binder = ClientEngine.getInstance().findComponent(this.date);
			if (binder != null) {
				binder.fireValueChange(this.date.dateText.getText().toString());
			}
			// selected moves one more day to test whether a further step would land on the limit.
			// Only day of month is compared: if that day is the 12th and lastDay is the 12th, the
			// next button is greyed.
			selected.add(Calendar.DATE, 1);
			if (selected.get(Calendar.DATE) == lastDay.get(Calendar.DATE)) {
				this.date.nextButton.setTextColor(Color
						.parseColor("#CFCDC9"));
			}

			// Any forward step leaves an earlier day available, so the previous button returns to
			// the dark active color.
			this.date.prevButton.setTextColor(Color.parseColor("#525252"));
		}

	}
}
