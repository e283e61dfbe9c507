/*
 * A tappable text field for a reminder time or a day of the month, filled from a dialog of date
 * and time wheels that start at the current moment. showReminderDialog stores the dialog and every
 * wheel in the view's fields, where the confirm, cancel, year and month listeners read them, so
 * those listeners depend on the dialog having been built first. The confirm listener writes the
 * picked digits into value and calls refreshDisplay, which formats them by type. setValue and
 * getValue let callers preset or read the same raw string.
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

public final class ReminderTimeView
    extends LinearLayoutWidget {

  /**
   * 1 is month and day, 2 and 4 are hour and minute, 3 is all wheels, 5 is day of month; only 5
   * changes how refreshDisplay formats value.
   */
  int type;
  LayoutInflater inflater;
  /**
   * Relative width weights, not pixels, for the year wheel, the month and day wheels, and the hour
   * and minute wheels.
   */
  int yearWidth = 17;
  int monthWidth = 11;
  int timeWidth = 8;
  /**
   * Index 0 of the year wheel is minYear; the year and month listeners add it back to get the
   * year.
   */
  static int minYear = 1990;
  static int maxYear = 2100;
  String value;
  private TextView valueView;

  Dialog dialog;
  Context context;

  /**
   * Null until the first dialog is built; each later dialog replaces them with its own wheels.
   */
  WheelView yearWheel = null;
  WheelView monthWheel = null;
  WheelView dayWheel = null;
  WheelView hourWheel = null;
  WheelView minuteWheel = null;

  public ReminderTimeView(Context ctx, int i) {
    super(ctx, null);
    this.context = ctx;
    type = i;

    inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater = LayoutInflater.from(ctx);
    inflater.inflate(R.layout.time_picker, this);

    valueView = (TextView) this.findViewById(R.id.textview_timepicker);
    valueView.setOnClickListener(new ReminderClickListener(this));

  }

  static void showReminderDialog(ReminderTimeView picker, boolean showYear, boolean showMonth,
      boolean showDay, boolean showHour, boolean showMinute) {
    // Sum of the visible weights. Type 2 shows hour and minute, so whole is 16, and on a
    // 1080-pixel screen each wheel gets 8*864/16 = 432 pixels. Type 5 shows only the day, so the
    // day wheel gets all 864 pixels. Every type the click listener handles shows at least one
    // wheel, so whole is not zero there.
    int whole = 0;
    // wheel widths share 80% of the screen width by weight
    int screenWidth = (int) (picker.getResources().getDisplayMetrics().widthPixels * 0.8);

    if (showYear) {
      whole += picker.yearWidth;
    }

    if (showMonth) {
      whole += picker.monthWidth;
    }

    if (showDay) {
      // The day wheel uses the month weight.
      whole += picker.monthWidth;
    }

    if (showHour) {
      whole += picker.timeWidth;
    }

    if (showMinute) {
      whole += picker.timeWidth;
    }

    Calendar c = Calendar.getInstance();
    int curYear = c.get(Calendar.YEAR);
    int curMonth = c.get(Calendar.MONTH);// zero-based
    int curDate = c.get(Calendar.DATE);
    int curHour = c.get(Calendar.HOUR_OF_DAY);
    int curMinute = c.get(Calendar.MINUTE);
    String[] longMonths = {
        "1",
        "3",
        "5",
        "7",
        "8",
        "10",
        "12"
    };
    String[] shortMonths = {
        "4",
        "6",
        "9",
        "11"
    };
    List<String> longList = Arrays.asList(longMonths);
    List<String> shortList = Arrays.asList(shortMonths);

    TextView title = new TextView(picker.context);
    title.setText("请选择日期与时间");
    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

    View outerView = picker.inflater.inflate(R.layout.layout_wheel_picker, null);

    picker.yearWheel = (WheelView) outerView.findViewById(R.id.year_wheel);
    picker.yearWheel.setAdapter(new NumberRange(minYear, maxYear));
    picker.yearWheel.setCyclic(true);
    picker.yearWheel.setLabel("年");
    // Starts on the current year as an offset from minYear, so 2024 is index 34.
    picker.yearWheel.setCurrentItem(curYear - minYear);
    picker.yearWheel.getLayoutParams().width = picker.yearWidth * screenWidth / whole;
    // Hidden wheels stay in the view tree as GONE, and the confirm listener checks isShown to skip
    // them.
    if (!showYear) {
      picker.yearWheel.setVisibility(View.GONE);
    }

    picker.monthWheel = (WheelView) outerView.findViewById(R.id.month_wheel);
    picker.monthWheel.setAdapter(new NumberRange(1, 12));
    picker.monthWheel.setCyclic(true);
    picker.monthWheel.setLabel("月");
    picker.monthWheel.setCurrentItem(curMonth);
    picker.monthWheel.getLayoutParams().width = picker.monthWidth * screenWidth / whole;
    if (!showMonth) {
      picker.monthWheel.setVisibility(View.GONE);
    }

    picker.dayWheel = (WheelView) outerView.findViewById(R.id.day_wheel);
    picker.dayWheel.setCyclic(true);

    // Month numbers are compared as strings, so the zero-based calendar month is shifted by one
    // first; February gets 29 days only in a leap year.
    if (longList.contains(String.valueOf(curMonth + 1))) {
      picker.dayWheel.setAdapter(new NumberRange(1, 31));
    } else if (shortList.contains(String.valueOf(curMonth + 1))) {
      picker.dayWheel.setAdapter(new NumberRange(1, 30));
    } else {
      if ((curYear % 4 == 0 && curYear % 100 != 0) || curYear % 400 == 0) {
        picker.dayWheel.setAdapter(new NumberRange(1, 29));
      } else {
        picker.dayWheel.setAdapter(new NumberRange(1, 28));
      }
    }

    picker.dayWheel.setLabel("日");
    // Calendar dates start at 1, while the wheel index starts at 0.
    picker.dayWheel.setCurrentItem(curDate - 1);
    picker.dayWheel.getLayoutParams().width = picker.monthWidth * screenWidth / whole;
    if (!showDay) {
      picker.dayWheel.setVisibility(View.GONE);
    }

    // hour
    picker.hourWheel = (WheelView) outerView.findViewById(R.id.hour_wheel);
    picker.hourWheel.setAdapter(new NumberRange(0, 23));
    picker.hourWheel.setCyclic(true);
    picker.hourWheel.setCurrentItem(curHour);
    picker.hourWheel.getLayoutParams().width = picker.timeWidth * screenWidth / whole;
    if (!showHour) {
      picker.hourWheel.setVisibility(View.GONE);
    }

    // minute
    picker.minuteWheel = (WheelView) outerView.findViewById(R.id.minute_wheel);
    picker.minuteWheel.setAdapter(new NumberRange(0, 59, "%02d"));
    picker.minuteWheel.setCyclic(true);
    picker.minuteWheel.setCurrentItem(curMinute);
    picker.minuteWheel.getLayoutParams().width = screenWidth * picker.timeWidth / whole;
    if (!showMinute) {
      picker.minuteWheel.setVisibility(View.GONE);
    }

    // Created after all wheels are assigned, because both listeners read the day, month and year
    // wheels from the picker's fields when a pick happens.
    ReminderYearChangeListener yearChangeListener = new ReminderYearChangeListener(picker, longList, shortList);
    ReminderMonthChangeListener monthChangeListener = new ReminderMonthChangeListener(picker, longList, shortList);
    picker.yearWheel.setPickListener(yearChangeListener);
    picker.monthWheel.setPickListener(monthChangeListener);

    // same text size for all wheels
    int itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, picker.getResources().getDisplayMetrics());
    picker.dayWheel.textSize = (itemTextSize);
    picker.hourWheel.textSize = (itemTextSize);
    picker.minuteWheel.textSize = (itemTextSize);
    picker.monthWheel.textSize = (itemTextSize);
    picker.yearWheel.textSize = (itemTextSize);

    Button btnConfirm = (Button) outerView.findViewById(R.id.btn_confirm);
    Button btnCancel = (Button) outerView.findViewById(R.id.btn_cancel);

    btnConfirm.setOnClickListener(new ReminderConfirmListener(picker));
    btnCancel.setOnClickListener(new ReminderCancelListener(picker));

    AlertDialog.Builder builder = new AlertDialog.Builder(picker.context);
    builder.setCustomTitle(title);
    builder.setView(outerView);
    // Kept on the view so the listeners of both buttons can close it.
    picker.dialog = builder.create();

    picker.dialog.show();
  }

  @Override
  public Object getProperty(BaseActivity baseActivity, View view, String key) {
    // Returns the raw digits, such as 1407 for 14:07, not the displayed label.
    return value;
  }

  @Override
  public boolean setProperty(BaseActivity baseActivity, View view, String key, Object obj) {
    // Ignores the key and value and returns false.
    return false;
  }

  public String getValue() {
    return value;
  }

  /**
   * Redraws at once, so the new value must already suit refreshDisplay's format for this type.
   */
  public void setValue(String value) {
    this.value = value;
    refreshDisplay();
  }

  /**
   * For types other than 5, value must be non-null with at least two characters: the first two
   * become the hour and the rest follows the colon, so 1407 shows as 14:07. For type 5, a value
   * such as 05 is placed inside the monthly label.
   */
  public void refreshDisplay() {
    // type 5 picks a day of the month, the others a time of day
    if (type == 5) {
      valueView.setText("提醒日期:  每月" + value + "日");
    } else {
      valueView.setText("提醒时间:  " + value.substring(0, 2) + ":" + value.substring(2));
    }
  }
}
