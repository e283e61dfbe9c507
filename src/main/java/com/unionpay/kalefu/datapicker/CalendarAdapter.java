package com.unionpay.kalefu.datapicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Six weeks of day cells around the month of the given calendar, from the Monday on or before
 * its 1st. Each cell is a LinearLayout with id position + 5000, tagged with its Date, showing the
 * day and its lunar day. Days of other months, days before today and days from today plus
 * DatePickerActivity.maxDaysAhead on are greyed; today and the selected day are marked.
 */
public class CalendarAdapter extends BaseAdapter {

	/**
	 * Six weeks of seven days, enough for a month of 31 days starting on a Sunday.
	 */
	private static final int CELLS = 42;

	private final Context context;
	private final int month;
	private final Date[] days = new Date[CELLS];
	private Calendar selected;

	public CalendarAdapter(DatePickerActivity activity, Calendar cal) {
		this.context = activity;
		// Only the month is kept, to grey the neighbouring months' days; the year is used just to
		// find the 1st.
		this.month = cal.get(Calendar.MONTH);
		Calendar day = Calendar.getInstance();
		// clear() drops the time of day, so every cell's Date is a local midnight.
		day.clear();
		day.set(cal.get(Calendar.YEAR), this.month, 1);
		// DAY_OF_WEEK runs from Sunday (1); go back to the Monday of the 1st's week.
		int back = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Sunday gives (1 + 5) % 7 = 6 days back; Monday gives (2 + 5) % 7 = 0.
		day.add(Calendar.DATE, -back);
		for (int i = 0; i < CELLS; i++) {
			this.days[i] = day.getTime();
			day.add(Calendar.DATE, 1);
		}
	}

	/**
	 * Selects the day of a text that starts with yyyy-MM-dd; null or other text selects nothing.
	 */
	public final void setSelectedDate(String date) {
		// Cleared first, so a text that fails to parse also drops the previous selection.
		this.selected = null;
		if (date == null || date.length() < 10) {
			return;
		}
		try {
			Calendar cal = Calendar.getInstance();
			// SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
			// instead of failing.
			cal.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date.substring(0, 10)));
			this.selected = cal;
		} catch (ParseException e) {
		}
	}

	public final void setSelectedCalendar(Calendar cal) {
		this.selected = cal;
	}

	@Override
	public int getCount() {
		return CELLS;
	}

	@Override
	public Object getItem(int position) {
		return this.days[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Date date = this.days[position];
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		LinearLayout cell = new LinearLayout(this.context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		// A click handler can recover the position as id - 5000, or the day from the tag.
		cell.setId(position + 5000);
		cell.setTag(date);
		cell.setPadding(0, 8, 0, 8);
		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView dayText = new TextView(this.context);
		dayText.setGravity(Gravity.CENTER);
		dayText.setTextSize(18);
		dayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		TextView lunarText = new TextView(this.context);
		lunarText.setGravity(Gravity.CENTER);
		lunarText.setTextSize(11);
		String lunar = new CalendarDay(cal).lunarDate();
		// The cell shows the lunar day, or the month name on the first day of a lunar month.
		lunarText.setText(lunar.endsWith("初一") ? lunar.substring(0, lunar.length() - 2) : lunar.substring(lunar.length() - 2));
		cell.addView(dayText);
		cell.addView(lunarText);

		// Today and the limit are read on each call, so a grid left open past midnight recolours
		// on its next redraw.
		Date today = new Date();
		Calendar limit = Calendar.getInstance();
		limit.add(Calendar.DATE, DatePickerActivity.maxDaysAhead);
		// Selectable runs from today up to, but not including, the day maxDaysAhead from now.
		boolean selectable = CalendarDay.isBeyondLimit(date, today)
				&& !CalendarDay.isBeyondLimit(date, limit.getTime());
		int textColor = (cal.get(Calendar.MONTH) == this.month && selectable) ? Color.BLACK : Color.GRAY;
		int background = Color.WHITE;
		// The selected mark, white on blue, wins over the today mark and over greying.
		if (this.selected != null && CalendarDay.isSameDay(date, this.selected.getTime())) {
			background = Color.rgb(0x2B, 0x8C, 0xE0);
			textColor = Color.WHITE;
		} else if (CalendarDay.isSameDay(date, today)) {
			background = Color.rgb(0xFF, 0xF0, 0xC0);
		}
		dayText.setTextColor(textColor);
		lunarText.setTextColor(textColor);
		cell.setBackgroundColor(background);
		return cell;
	}
}
