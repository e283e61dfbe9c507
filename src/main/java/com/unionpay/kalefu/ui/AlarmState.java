package com.unionpay.kalefu.ui;

/**
 * Alarm state shared by every alarm list; a new list starts with it off.
 */
final class AlarmState {
	/**
	 * Static, so a change made through one alarm list shows in every other list.
	 */
	static boolean enabled = false;
}
