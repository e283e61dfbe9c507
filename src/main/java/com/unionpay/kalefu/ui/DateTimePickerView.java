/*
 * A tappable text field that shows a chosen date or time. When tapped it builds a dialog of up to
 * five wheels (year, month, day, hour, minute), each starting at the current moment.
 * showDateTimeDialog stores the dialog on the picker so the confirm and cancel listeners can close
 * it. The confirm listener writes the formatted result into value and into the text view. The year
 * and month listeners rebuild the day wheel's range whenever either wheel changes, and getProperty
 * returns the displayed text with its separators removed.
 */
package com.unionpay.kalefu.ui;

import com.unionpay.superatmplus.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midario.client.frame.BaseActivity;
import com.unionpay.kalefu.datapicker.NumberRange;
import com.unionpay.kalefu.datapicker.WheelView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class DateTimePickerView extends LinearLayoutWidget {

	/**
	 * Chooses which wheels the dialog shows and the result format; the click listener acts on
	 * values 1 to 4.
	 */
	int type;
	LayoutInflater inflater;
	/**
	 * Relative width weights for the year wheel, the month and day wheels, and the hour and minute
	 * wheels.
	 */
	int yearWeight = 17;
	int monthWeight = 11;
	int timeWeight = 8;
	/**
	 * Year wheel index 0 is minYear, so the dialog and the listeners add minYear to turn an index
	 * into a year.
	 */
	static int minYear = 1990;
	static int maxYear = 2100;
	TextView valueView;
	String value;

	Dialog dialog;
	Context context;

	public DateTimePickerView(Context ctx, int type) {
		super(ctx, null);
		this.context = ctx;
		this.type = type;

		inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater = LayoutInflater.from(ctx);
		inflater.inflate(R.layout.time_picker, this);
		valueView = (TextView) this.findViewById(R.id.textview_timepicker);
		valueView
				.setOnClickListener(new DateTimePickerClickListener(this));
	}

	static void showDateTimeDialog(DateTimePickerView picker, boolean showYear,
			boolean showMonth, boolean showDay, boolean showHour,
			boolean showMinute, int mode) {
		// Sum of the weights of the visible wheels; each wheel gets its weight times screenWidth
		// divided by this sum. For type 1 on a 1080-pixel screen, screenWidth is 864 and whole is
		// 39, so the year wheel gets 17*864/39 = 376 pixels and month and day get 243 each. Every
		// type the click listener handles shows at least one wheel, so whole is not zero there.
		int whole = 0;
		// wheel widths share 80% of the screen width by weight
		int screenWidth = (int) (picker.getResources().getDisplayMetrics().widthPixels * 0.8);

		if (showYear) {
			whole += picker.yearWeight;
		}

		if (showMonth) {
			whole += picker.monthWeight;
		}

		if (showDay) {
			// The day wheel uses the month weight.
			whole += picker.monthWeight;
		}

		if (showHour) {
			whole += picker.timeWeight;
		}

		if (showMinute) {
			whole += picker.timeWeight;
		}

		Calendar c = Calendar.getInstance();
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH);// zero-based
		int curDate = c.get(Calendar.DATE);
		int curHour = c.get(Calendar.HOUR_OF_DAY);
		int curMinute = c.get(Calendar.MINUTE);
		String[] longMonths = { "1", "3", "5", "7", "8", "10", "12" };
		String[] shortMonths = { "4", "6", "9", "11" };
		List<String> longList = Arrays.asList(longMonths);
		List<String> shortList = Arrays.asList(shortMonths);

		View outerView = picker.inflater.inflate(
				R.layout.layout_wheel_picker, null);

		WheelView pickYear = (WheelView) outerView.findViewById(R.id.year_wheel);
		pickYear.setAdapter(new NumberRange(minYear, maxYear));
		pickYear.setCyclic(true);
		pickYear.setLabel("年");
		// Starts on the current year as an offset from minYear, so 2024 is index 34.
		pickYear.setCurrentItem(curYear - minYear);
		pickYear.getLayoutParams().width = picker.yearWeight * screenWidth
				/ whole;
		// GONE takes the wheel out of the layout, so the width set above goes unused.
		if (!showYear) {
			pickYear.setVisibility(View.GONE);
		}

		WheelView pickMonth = (WheelView) outerView.findViewById(R.id.month_wheel);
		pickMonth.setAdapter(new NumberRange(1, 12));
		pickMonth.setCyclic(true);
		pickMonth.setLabel("月");
		// Calendar months are zero-based, like the wheel index, so no shift is needed here.
		pickMonth.setCurrentItem(curMonth);
		pickMonth.getLayoutParams().width = picker.monthWeight
				* screenWidth / whole;
		if (!showMonth) {
			pickMonth.setVisibility(View.GONE);
		}

		WheelView pickDay = (WheelView) outerView.findViewById(R.id.day_wheel);
		pickDay.setCyclic(true);

		// The lists hold month numbers as strings, so the zero-based month is shifted by one and
		// converted before the lookup. February falls through to the leap-year test, which gives
		// 29 days in 2024 and 28 in 2023.
		if (longList.contains(String.valueOf(curMonth + 1))) {
			pickDay.setAdapter(new NumberRange(1, 31));
		} else if (shortList.contains(String.valueOf(curMonth + 1))) {
			pickDay.setAdapter(new NumberRange(1, 30));
		} else {
			if ((curYear % 4 == 0 && curYear % 100 != 0)
					|| curYear % 400 == 0) {
				pickDay.setAdapter(new NumberRange(1, 29));
			} else {
				pickDay.setAdapter(new NumberRange(1, 28));
			}
		}

		pickDay.setLabel("日");
		// Calendar dates start at 1, while wheel indexes start at 0.
		pickDay.setCurrentItem(curDate - 1);
		pickDay.getLayoutParams().width = picker.monthWeight * screenWidth
				/ whole;
		if (!showDay) {
			pickDay.setVisibility(View.GONE);
		}

		// hour
		WheelView pickHour = (WheelView) outerView
				.findViewById(R.id.hour_wheel);
		pickHour.setAdapter(new NumberRange(0, 23));
		pickHour.setCyclic(true);
		pickHour.setCurrentItem(curHour);
		pickHour.getLayoutParams().width = picker.timeWeight * screenWidth
				/ whole;
		if (!showHour) {
			pickHour.setVisibility(View.GONE);
		}

		// minute
		WheelView pickMinute = (WheelView) outerView
				.findViewById(R.id.minute_wheel);
		pickMinute.setAdapter(new NumberRange(0, 59, "%02d"));
		pickMinute.setCyclic(true);
		pickMinute.setCurrentItem(curMinute);
		pickMinute.getLayoutParams().width = screenWidth
				* picker.timeWeight / whole;
		if (!showMinute) {
			pickMinute.setVisibility(View.GONE);
		}

		// Each listener recomputes the day range from the other wheel's position, so moving either
		// wheel keeps the day count in line with the chosen month and year.
		pickYear.setPickListener(new YearChangeListener(picker, longList, pickMonth,
				pickDay, shortList));
		pickMonth.setPickListener(new MonthChangeListener(picker, longList, pickDay,
				shortList, pickYear));

		// same text size for all wheels
		int itemTextSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 18, picker.getResources()
						.getDisplayMetrics());
		pickDay.textSize = (itemTextSize);
		pickHour.textSize = (itemTextSize);
		pickMinute.textSize = (itemTextSize);
		pickMonth.textSize = (itemTextSize);
		pickYear.textSize = (itemTextSize);

		Button btn_confirm = (Button) outerView.findViewById(R.id.btn_confirm);
		Button btn_cancel = (Button) outerView.findViewById(R.id.btn_cancel);

		// The confirm listener gets the wheel references and mode directly, because the picker
		// keeps no wheel fields.
		btn_confirm.setOnClickListener(new DateTimeConfirmListener(picker,
				mode, pickYear, pickMonth, pickDay, pickHour, pickMinute));
		btn_cancel
				.setOnClickListener(new DateTimeCancelListener(picker));

		TextView title = new TextView(picker.context);
		title.setText("请选择日期与时间");
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		AlertDialog.Builder builder = new AlertDialog.Builder(picker.context);
		builder.setCustomTitle(title);
		builder.setView(outerView);
		// Stored on the picker so the confirm and cancel listeners can dismiss it; each tap builds
		// and stores a new dialog.
		picker.dialog = builder.create();

		picker.dialog.show();
	}

	@Override
	public Object getProperty(BaseActivity baseActivity, View view, String key) {

		// Reads the shown text rather than value, so 2024-03-05 14:07:00 comes back as
		// 20240305140700.
		String date = valueView.getText().toString();
		return date.replace("-", "").replace(" ", "").replace(":", "");
	}

	public void setHintText(String hint) {
		this.valueView.setHint(hint);
	}

	@Override
	public boolean setProperty(BaseActivity baseActivity, View view, String key,
			Object value) {
		// Ignores the key and value and returns false.
		return false;
	}

}
