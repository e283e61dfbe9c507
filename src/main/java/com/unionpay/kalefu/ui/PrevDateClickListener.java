/*
 * Moves TrainListDate's shown date one day back, but never before today. It parses the yyyy-MM-dd
 * text in dateText and steps back. If the step is allowed it writes the date with a slide-in
 * animation, calls fireValueChange on the bound component, greys the previous button on reaching
 * today and reactivates the next button.
 */
package com.unionpay.kalefu.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.ui.ComponentBinder;
import com.unionpay.superatmplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class PrevDateClickListener implements View.OnClickListener {
	final TrainListDate date;
	final Context context;

	PrevDateClickListener(TrainListDate date, Context context) {
		this.date = date;
		this.context = context;
	}

	public final void onClick(View view) {
		Calendar today = Calendar.getInstance();
		Calendar selected = Calendar.getInstance();
		try {
			selected.setTime(new SimpleDateFormat("yyyy-MM-dd")
					.parse(this.date.dateText.getText().toString()));
		} catch (ParseException e) {
			// On a parse failure selected keeps the current time, so the step gives yesterday,
			// which the check below rejects.
			e.printStackTrace();
		}

		selected.add(Calendar.DATE, -1);
		// The parsed date sits at midnight while today holds the current time, so after() is false
		// for today itself and the day-of-month test lets it through. With today the 10th and
		// shown the 11th, the step gives the 10th, which passes on the second test.
		if (selected.after(today) || selected.get(Calendar.DATE) == today.get(Calendar.DATE)) {
			Animation slideIn = AnimationUtils.loadAnimation(this.context,
					R.anim.train_date_pre_in);
			this.date.dateText.startAnimation(slideIn);
			this.date.dateText.setText(new SimpleDateFormat(
					"yyyy-MM-dd").format(selected.getTime()));
			ComponentBinder binder = ClientEngine.getInstance().findComponent(this.date);
			if (binder != null) {
				binder.fireValueChange(this.date.dateText.getText().toString());
			}
			// Reaching today's day of month greys the previous button, since no earlier step is
			// allowed.
			if (selected.get(Calendar.DATE) == today.get(Calendar.DATE)) {
				this.date.prevButton.setTextColor(Color
						.parseColor("#CFCDC9"));
			}

			this.date.nextButton.setTextColor(Color.parseColor("#525252"));
		}

	}
}
