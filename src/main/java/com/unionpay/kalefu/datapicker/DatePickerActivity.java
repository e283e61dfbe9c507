/*
 * Shows a month calendar picker whose grids slide inside a ViewFlipper. currentCalendar,
 * displayMonth and displayYear hold the month on show; swipes through DateGestureListener and the
 * arrow buttons move them and flip the view. FlipAnimationListener then calls refreshMonths when a
 * slide ends, rebuilding the previous, current and next grids from currentCalendar. The today
 * button resets the calendars and rebuilds the layout. A tapped day within range is stored in
 * selectedCalendar and returned to the caller as a formatted string before the activity finishes.
 */
package com.unionpay.kalefu.datapicker;

import com.unionpay.superatmplus.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.midario.client.frame.model.AppEntry;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.util.Calendar;

public class DatePickerActivity extends Activity implements View.OnTouchListener {

	/**
	 * Number of days after today that the tap handler checks. A tap on that day or later shows a
	 * limit toast.
	 */
	public static int maxDaysAhead = 20;
	/**
	 * Built at the end of onCreate around a DateGestureListener; onTouch passes every grid touch
	 * event to it.
	 */
	GestureDetector gestureDetector = null;
	private Context context = this;

	RelativeLayout calendarContainer;
	private TextView monthTitle;
	ViewFlipper flipper;
	GridView currentMonthGrid;
	private GridView prevMonthGrid;
	private GridView nextMonthGrid;
	private View titleBar;
	CalendarAdapter currentAdapter;
	CalendarAdapter prevAdapter;
	CalendarAdapter nextAdapter;
	private Button todayButton;
	private ImageView prevButton;
	private ImageView nextButton;
	/**
	 * Loaded in onCreate; all four share flipListener, so the grids are rebuilt after each slide.
	 */
	Animation nextInAnim, nextOutAnim, prevInAnim, prevOutAnim;

	/**
	 * Month on show, moved by the swipe and button listeners; refreshMonths copies it for each
	 * grid.
	 */
	Calendar currentCalendar = Calendar.getInstance();
	Calendar selectedCalendar = Calendar.getInstance();
	private Calendar todayCalendar = Calendar.getInstance();
	/**
	 * 0-based month and year on show, kept in step with currentCalendar by the listeners; December
	 * is 11.
	 */
	int displayMonth = 0;
	int displayYear = 0;

	/**
	 * Monday, matching the minus 2 used in alignToWeekStart.
	 */
	private int firstDayOfWeek = Calendar.MONDAY;
	private View.OnClickListener todayClickListener = new ResetClickListener(
			this);
	private View.OnClickListener prevClickListener = new PrevClickListener(this);
	private View.OnClickListener nextClickListener = new NextClickListener(this);
	Animation.AnimationListener flipListener = new FlipAnimationListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the title feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cal);
		this.todayButton = (Button) this.findViewById(R.id.todayBtn);
		this.monthTitle = (TextView) this.findViewById(R.id.calMonthView);

		this.calendarContainer = (RelativeLayout) this
				.findViewById(R.id.calInnerTabWidget);
		this.prevButton = (ImageView) this.findViewById(R.id.nextBtn);
		this.nextButton = (ImageView) this.findViewById(R.id.prevBtn);

		this.todayButton.setOnClickListener(todayClickListener);
		this.prevButton.setOnClickListener(prevClickListener);
		this.nextButton.setOnClickListener(nextClickListener);
		// alignToWeekStart writes monthTitle and the display fields, so it needs the views found
		// above and must precede setupCalendar, which creates the flipper and fills it.
		this.alignToWeekStart();
		setupCalendar(calendarContainer);

		titleBar = findViewById(R.id.topbar);
		AppEntry topBarEntry = ErrorLogger
				.loadSkinColor("train_title_bg_color", this);
		if (topBarEntry != null) {
			// The skin entry's summary holds either a .png file name or a colour string.
			String picName = topBarEntry.getSummary();
			Log.e("Test", "picName................=" + picName);
			if (picName != null) {
				if (picName.endsWith(".png")) {
					// The image path is the text before the first underscore, a slash, then the
					// whole name, e.g. "a_b.png" becomes "a/a_b.png".
					Drawable drawable = ErrorLogger.loadSkinDrawable(
							picName.split("_")[0] + "/" + picName, this);
					if (drawable != null) {
						titleBar.setBackgroundDrawable(drawable);
					}
				} else {
					topBarEntry.setSelected(false);
					topBarEntry.setTitle(picName);
					if (picName != null) {
						// Color.parseColor accepts forms such as "#RRGGBB" and throws
						// IllegalArgumentException for a string it cannot read.
						titleBar.setBackgroundColor(Color.parseColor(picName));
					}
				}
			}
		}

		// New, slide in
		nextInAnim = AnimationUtils.loadAnimation(this, R.anim.in_next_right);
		// Old, slide out
		nextOutAnim = AnimationUtils.loadAnimation(this, R.anim.out_next_left);
		// New, slide in
		prevInAnim = AnimationUtils.loadAnimation(this, R.anim.in_prev_left);
		// Old, slide out
		prevOutAnim = AnimationUtils.loadAnimation(this, R.anim.out_prev_right);

		// Both the in and out animations carry the listener, so each finished animation of a flip
		// runs refreshMonths once.
		nextInAnim.setAnimationListener(flipListener);
		nextOutAnim.setAnimationListener(flipListener);

		prevInAnim.setAnimationListener(flipListener);
		prevOutAnim.setAnimationListener(flipListener);

		gestureDetector = new GestureDetector(this, new DateGestureListener(this));
		
		findViewById(R.id.cancelPanelCanceleAction).setOnClickListener(new BackClickListener(this));
	}

	/**
	 * Rebuilds the three month grids from currentCalendar and refreshes the title. Each grid gets
	 * its own copy of the calendar, so shifting it by a month leaves currentCalendar untouched.
	 * Children are added as current, next, previous, the order the swipe and button handlers rely
	 * on: showNext reaches index 1 and showPrevious wraps from index 0 to index 2.
	 */
	final void refreshMonths() {

		Calendar prevCal = Calendar.getInstance();
		Calendar currentCal = Calendar.getInstance();
		Calendar nextCal = Calendar.getInstance();

		prevCal.setTime(this.currentCalendar.getTime());
		currentCal.setTime(this.currentCalendar.getTime());
		nextCal.setTime(this.currentCalendar.getTime());

		this.prevMonthGrid = new WeekGridView(context);
		prevCal.add(Calendar.MONTH, -1);
		this.prevAdapter = new CalendarAdapter(this, prevCal);
		this.prevMonthGrid.setAdapter(prevAdapter);
		// Every grid shares id 55 with the flipper; the separator line in setupCalendar is placed
		// below id 55.
		this.prevMonthGrid.setId(55);

		this.currentMonthGrid = new WeekGridView(context);
		// Only the current month's adapter is given the caller's "trainDataTime" extra.
		this.currentAdapter = new CalendarAdapter(this, currentCal);
		// 设置以前选中的状态
		this.currentAdapter.setSelectedDate(this.getIntent().getStringExtra(
				"trainDataTime"));
		this.currentMonthGrid.setAdapter(currentAdapter);
		this.currentMonthGrid.setId(55);

		this.nextMonthGrid = new WeekGridView(context);
		nextCal.add(Calendar.MONTH, 1);
		this.nextAdapter = new CalendarAdapter(this, nextCal);
		this.nextMonthGrid.setAdapter(nextAdapter);
		this.nextMonthGrid.setId(55);

		currentMonthGrid.setOnTouchListener(this);
		prevMonthGrid.setOnTouchListener(this);
		nextMonthGrid.setOnTouchListener(this);
		// Old grids are removed first so repeated rebuilds don't stack children in the flipper.
		if (flipper.getChildCount() != 0)
			flipper.removeAllViews();
		flipper.addView(currentMonthGrid);
		flipper.addView(nextMonthGrid);
		flipper.addView(prevMonthGrid);

		// Calendar.MONTH is 0-based, so month index 2 is shown as "03" after the +1 and two-digit
		// padding.
		String monthText = currentCalendar.get(Calendar.YEAR) + "-"
				+ TwoDigitFormatter.format2(currentCalendar.get(Calendar.MONTH) + 1);
		monthTitle.setText(monthText);
	}

	/**
	 * Creates a new flipper, sets today, picks the month to show, fills the flipper through
	 * refreshMonths and adds it and a separator line to the container.
	 */
	final void setupCalendar(RelativeLayout container) {

		this.flipper = new ViewFlipper(this);
		flipper.setId(55);

		this.todayCalendar.setTimeInMillis(System.currentTimeMillis());
		this.todayCalendar.setFirstDayOfWeek(firstDayOfWeek);
		// A selected time of exactly zero milliseconds falls back to the clock; otherwise
		// currentCalendar takes the selected instant.
		if (selectedCalendar.getTimeInMillis() == 0) {
			this.currentCalendar.setTimeInMillis(System.currentTimeMillis());
			this.currentCalendar.setFirstDayOfWeek(firstDayOfWeek);
		} else {
			this.currentCalendar.setTimeInMillis(selectedCalendar
					.getTimeInMillis());
			this.currentCalendar.setFirstDayOfWeek(firstDayOfWeek);
		}
		this.currentCalendar = this.currentCalendar;
		this.refreshMonths();

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		container.addView(this.flipper, layoutParams);

		LinearLayout line = new LinearLayout(this);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		// The line is one pixel high, full width, and sits below view id 55.
		layoutParams2.addRule(RelativeLayout.BELOW, 55);
		line.setBackgroundColor(this.getResources().getColor(R.color.big_cal_separete));
		container.addView(line, layoutParams2);

	}

	/**
	 * Moves currentCalendar to the first of its month, records that month and year in
	 * displayMonth, displayYear and the title, then steps back to the Monday on or before that
	 * day. DAY_OF_WEEK runs Sunday = 1 to Saturday = 7, so minus 2 gives Monday 0 to Saturday 5
	 * and Sunday -1, turned into 6. Example: a first on Thursday (5) gives 3, so the calendar
	 * moves back three days. The display fields are read before the step back, so they still name
	 * the month when that Monday lies in the month before.
	 */
	final void alignToWeekStart() {
		// 设为1号显示
		this.currentCalendar.set(Calendar.DAY_OF_MONTH, 1);
		this.displayMonth = this.currentCalendar.get(Calendar.MONTH);
		this.displayYear = this.currentCalendar.get(Calendar.YEAR);
		String monthText = currentCalendar.get(Calendar.YEAR) + "-"
				+ TwoDigitFormatter.format2((currentCalendar.get(Calendar.MONTH) + 1));
		monthTitle.setText(monthText);

		int dayOfWeek = this.currentCalendar.get(Calendar.DAY_OF_WEEK) - 2;
		if (dayOfWeek < 0) {
			dayOfWeek = 6;
		}
		this.currentCalendar.add(Calendar.DAY_OF_WEEK, -dayOfWeek);

	}

	/**
	 * Returns what the gesture detector reports for the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
