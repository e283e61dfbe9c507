package com.midario.client.frame.model;

/**
 * One reminder as the alarm list and the scheduler read it: its text, day of the month ("dd") and
 * time of day ("HHmm"); every field is the text the script stored.
 */
public final class AlarmItem {
	public String content;
	public String date;
	public String time;
	/**
	 * enabled is text like the other fields; compare it as the script wrote it, not as a boolean.
	 */
	public String enabled;
}
