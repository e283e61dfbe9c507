package com.midario.client.frame.model;

/**
 * One reminder as the alarm list and the scheduler read it; every field is the text the script
 * stored.
 */
public final class AlarmItem {
	public String title;
	public String content;
	public String detail;
	public String date;
	public String time;
	public String enabled;
}
