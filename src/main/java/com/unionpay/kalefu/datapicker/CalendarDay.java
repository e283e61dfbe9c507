package com.unionpay.kalefu.datapicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * One calendar day: its Chinese lunar date (lunar years 1900 to 2099) and the day helpers of the
 * date picker.
 */
public final class CalendarDay {

	/**
	 * One entry per lunar year from 1900: bits 15..4 mark months 1..12 of 30 days (others have
	 * 29), bits 3..0 give the leap month (0 for none) and bit 16 marks a leap month of 30 days.
	 */
	private static final int[] LUNAR_YEARS = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
			0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
			0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252 };

	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八",
			"九", "十", "冬", "腊" };
	private static final String[] DAY_UNITS = { "一", "二", "三", "四", "五", "六", "七", "八",
			"九", "十" };
	private static final String[] WEEKDAYS = { "日", "一", "二", "三", "四", "五", "六" };

	private int lunarMonth;
	private int lunarDay;
	private boolean leapMonth;

	public CalendarDay(Calendar cal) {
		// Lunar 1900-01-01 fell on 31 January 1900; count whole days from there.
		Calendar base = new GregorianCalendar(1900, Calendar.JANUARY, 31);
		Calendar day = new GregorianCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH));
		// Dividing by a day's milliseconds and rounding absorbs a daylight-saving hour between the
		// two midnights.
		long days = Math.round((day.getTimeInMillis() - base.getTimeInMillis()) / 86400000.0D);
		int year = 1900;
		// Stops at the last year in the table even when more days remain.
		while (year < 1900 + LUNAR_YEARS.length - 1 && days >= daysInYear(year)) {
			days -= daysInYear(year);
			year++;
		}
		int leap = LUNAR_YEARS[year - 1900] & 0xf;
		int month = 1;
		boolean inLeap = false;
		while (true) {
			int length = inLeap ? leapDays(year) : monthDays(year, month);
			// Stops in the month holding the day. Month 12 also stops, unless a leap twelfth month
			// is still ahead.
			if (days < length || (month == 12 && !(leap == 12 && !inLeap))) {
				break;
			}
			days -= length;
			// The leap month comes right after the ordinary month of the same number, e.g. leap 4
			// after month 4.
			if (month == leap && !inLeap) {
				inLeap = true;
			} else {
				inLeap = false;
				month++;
			}
		}
		this.lunarMonth = month;
		// days is now 0-based within the month, so 0 becomes day 1.
		this.lunarDay = (int) days + 1;
		this.leapMonth = inLeap;
	}

	private static int monthDays(int year, int month) {
		// 0x10000 >> month picks bit 16 - month: month 1 gives bit 15 (0x8000), month 12 gives bit
		// 4 (0x10).
		return ((LUNAR_YEARS[year - 1900] & (0x10000 >> month)) != 0) ? 30 : 29;
	}

	private static int leapDays(int year) {
		if ((LUNAR_YEARS[year - 1900] & 0xf) == 0) {
			return 0;
		}
		return ((LUNAR_YEARS[year - 1900] & 0x10000) != 0) ? 30 : 29;
	}

	private static int daysInYear(int year) {
		// Twelve months of 29 or 30 days plus any leap month, so 348 to 384 days.
		int days = leapDays(year);
		for (int month = 1; month <= 12; month++) {
			days += monthDays(year, month);
		}
		return days;
	}

	/**
	 * The lunar month and day in Chinese, e.g. "正月初一", "闰四月廿三" or "腊月三十".
	 */
	public final String lunarDate() {
		String day;
		// Days 1-10 take 初, 11-19 take 十 and 21-29 take 廿; 20 and 30 have their own names, e.g. 23
		// gives 廿三.
		if (lunarDay <= 10) {
			day = "初" + DAY_UNITS[lunarDay - 1];
		} else if (lunarDay < 20) {
			day = "十" + DAY_UNITS[lunarDay - 11];
		} else if (lunarDay == 20) {
			day = "二十";
		} else if (lunarDay < 30) {
			day = "廿" + DAY_UNITS[lunarDay - 21];
		} else {
			day = "三十";
		}
		return (leapMonth ? "闰" : "") + MONTH_NAMES[lunarMonth - 1] + "月" + day;
	}

	/**
	 * True when both dates fall on the same calendar day.
	 */
	public static boolean isSameDay(Date first, Date second) {
		return dayNumber(first) == dayNumber(second);
	}

	/**
	 * True when date falls on the limit's day or later, whatever the time of day.
	 */
	public static boolean isBeyondLimit(Date date, Date limit) {
		return dayNumber(date) >= dayNumber(limit);
	}

	private static int dayNumber(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_YEAR is at most 366, below 400, so a later day always gives a larger number,
		// across years too.
		return cal.get(Calendar.YEAR) * 400 + cal.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * The weekday as two characters, e.g. "周一"; the date picker's callers take the last two
	 * characters of its result as the weekday.
	 */
	public static String formatWeekday(Calendar cal) {
		// DAY_OF_WEEK is 1 for Sunday, which matches WEEKDAYS[0].
		return "周" + WEEKDAYS[cal.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * The date as yyyy-MM-dd.
	 */
	public static String formatGregorianDate(Calendar cal) {
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}
}
