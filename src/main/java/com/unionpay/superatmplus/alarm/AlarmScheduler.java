/*
 * Turns stored alarm settings into a single AlarmManager wake-up, and also arms the periodic push
 * poll. scheduleAlarms reads the "alarm_setting" preference and evaluates it to get a table of
 * entries, each with content, a day of month and an HHmm time. It computes each entry's next
 * firing with computeNextAlarm and arms only the earliest one, targeting AlarmBroadcast.
 * schedulePush saves the server URL and app code for PushTask, then arms PushBroadcast after a
 * delay. describeDelay reuses computeNextAlarm to express the wait as today or as a number of
 * days.
 */
package com.unionpay.superatmplus.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.midario.client.frame.ClientEngine;
import com.midario.client.frame.bindings.ResponseParser;
import com.midario.client.frame.model.AlarmItem;
import com.unionpay.superatmplus.WelcomeActivity;


import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public final class AlarmScheduler {

	/**
	 * Returns "今天" when the next firing falls before the coming midnight, and otherwise the delay
	 * in days rounded up followed by "天后". For example, a delay of 36 hours gives 1.5 days, which
	 * rounds to "2天后". Passing -1 leaves the seconds unadjusted.
	 */
	public static String describeDelay(AlarmItem item)
	{
		Calendar now = Calendar.getInstance();
		Calendar real = Calendar.getInstance();
		Double days = 0.0;
		
		long t = ((Long)computeNextAlarm(item, -1)[0]).longValue();
		// Sets now to tomorrow at 00:00:00; milliseconds are not cleared.
		now.add(Calendar.DAY_OF_MONTH, 1);
		now.set(Calendar.HOUR_OF_DAY, 0);
		now.set(Calendar.MINUTE, 0);
		now.set(Calendar.SECOND, 0);
		
		real.setTimeInMillis(System.currentTimeMillis() + t);
		days = t / 1000 / 60 / 60 / 24.0;
		
		return (real.before(now)
				? "今天"
				: Double.valueOf(Math.ceil(days)).intValue()+"天后");
	}

	public static void scheduleAlarms(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(ClientEngine.sharedPrefsName, Context.MODE_PRIVATE);
		// Does nothing when no settings were ever saved.
		if (!prefs.contains("alarm_setting")) {
			return ;
		}
				
		String alarmString = prefs.getString("alarm_setting", "");
		byte[] alarm;
		try {
			// The stored string loses its first character and gains a "data=" prefix before
			// evaluation. UTF-8 is always available in Java, so the catch is not expected to run.
			alarm = ("data="+alarmString.substring(1)).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			alarm = null;
		}
		d.a.a.c.g alarmTable = null;
		// Any failure while evaluating the text or extracting the data table aborts scheduling and
		// leaves any alarm already set untouched.
		try {
			d.a.a.c.f scriptValue = new d.a.a.c.f();
			scriptValue.call(d.a.a.a.a.a_2.load(new ByteArrayInputStream(alarm), "ClientEngine.getRMSData", scriptValue.getGlobals()), null, null, null);
			alarmTable = ResponseParser.getSubTable(scriptValue.getGlobals(), "data");
		}catch (Exception e) {
			e.printStackTrace();
			return ;
		}
		if (alarmTable == null) {
			return;
		}

		Vector<d.a.a.c.g> alarmList = ResponseParser.toTableList(alarmTable);
		
		Object[] earlyest = null;
        int findIndex = 0;
        List<AlarmItem> itemList = new ArrayList<AlarmItem>();
        
        // Linear scan for the smallest delay. On a tie the earlier entry wins, because only a
        // strictly smaller delay replaces it. Each entry's index is passed in so that entries set
        // for the same minute get different seconds.
        if (alarmList != null && !alarmList.isEmpty()) {
        	int count = alarmList.size();
            for (int i = 0; i < count; i ++) {
            	d.a.a.c.g dt = alarmList.get(i);
            	AlarmItem item = new AlarmItem();

            	try {
					// A decode failure leaves item.content null, but the item is still added, so
					// itemList indices stay aligned with findIndex.
					item.content = URLDecoder.decode((String)dt.get("content"), "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
            	item.date = (String)dt.get("date");
            	item.time = (String)dt.get("time");
            	
            	Object[] currentEarlyest = computeNextAlarm(item, i);
            	if (earlyest == null) {
            		earlyest = currentEarlyest;
            		findIndex = i;
            	} else if (((Long)currentEarlyest[0]).longValue() < ((Long)earlyest[0]).longValue()) {
            		earlyest = currentEarlyest;
            		findIndex = i;
                }

            	itemList.add(item);
            }
        }

		if (earlyest != null) {
			// Only one alarm is ever pending. PendingIntents match on component and request code
			// but not on extras, so FLAG_CANCEL_CURRENT plus am.cancel drop the previous alarm.
			Intent intent = new Intent(context, AlarmBroadcast.class);
			intent.putExtra("title", itemList.get(findIndex).content);
			
			PendingIntent pendingIntent = PendingIntent.getBroadcast(
					context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pendingIntent);
			
			com.unionpay.superatmplus.ui.image.ErrorLogger.logDebug("AlarmInfo",""+((Calendar) earlyest[1]).getTime());
			
			// set is inexact from API 19 onward, so delivery can come somewhat after the computed
			// time.
			am.set(AlarmManager.RTC_WAKEUP, ((Calendar) earlyest[1])
					.getTimeInMillis(), pendingIntent);
		}
	}

	/**
	 * Saves the server URL and app code under the keys PushTask reads when the broadcast fires. It
	 * then replaces any pending push broadcast with one firing delay milliseconds from now.
	 */
	public static void schedulePush(Context context, long delay) {
		Intent intent = new Intent(context, PushBroadcast.class);
		ClientEngine.getInstance().saveToPrefs(PushBroadcast.pushKey, (Object) WelcomeActivity.serverUrl);
		ClientEngine.getInstance().saveToPrefs(PushBroadcast.channelKey, (Object) ClientEngine.appCode);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
		
		am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+delay, pendingIntent);
	}
	
	
	/**
	 * Returns a pair: the delay in milliseconds as a Long, and the target Calendar for the item's
	 * next day-of-month and HHmm time. A day beyond this month's length is clamped to the last
	 * day, and the excess is kept in offset, which is added only after rolling into the next
	 * month. Example: in a 30-day month, date 31 gives day 30 and offset 1.
	 */
	private static Object[] computeNextAlarm(AlarmItem a, int deltaSec)
	{
        
        Calendar alarm = null;
        Calendar now = Calendar.getInstance();
        Calendar real = Calendar.getInstance();

        int offset = 0;
        int max = now.getActualMaximum(Calendar.DAY_OF_MONTH), day = max;
        int month = now.get(Calendar.MONTH);

        // A non-numeric date or time, or a time shorter than two characters, throws and returns
        // null.
        try {
            if (a != null && a.date != null && a.time != null) {
            	int pd = Integer.parseInt(a.date.trim());
            	if (pd > day) {
            		offset = pd - day;
            	}else{
            		day = pd;
            	}

            	real.set(Calendar.DAY_OF_MONTH, day);
            	real.set(Calendar.HOUR_OF_DAY, Integer.parseInt(a.time.substring(0, 2)));
            	real.set(Calendar.MINUTE, Integer.parseInt(a.time.substring(2)));
            	
            	// adjust seconds for differentiation
            	if (deltaSec != -1) {
            		// Entry i gets second (i%12)*5, so entry 13 gets 5 seconds; entries twelve
            		// apart share a second. With -1, the current second stays in place.
            		real.set(Calendar.SECOND, (deltaSec%12)*5);
            	}
            }
            
            alarm = real;
            
            long delay = alarm.getTimeInMillis() - now.getTimeInMillis();
            if (delay<=0) {
            	// the time has passed this month, move to the next one
            	real.add(Calendar.MONTH, 1);
            	// December wraps into January, and offset is added there. Otherwise offset is
            	// added when the new month is month+1. For example, date 31 clamped to April 30
            	// becomes May 30 plus one day, which is May 31.
            	if (month+1 == 12) {
            		real.add(Calendar.DAY_OF_MONTH, offset);
            		alarm = real;
            		return new Object[] {
    					alarm.getTimeInMillis() - now.getTimeInMillis(),
    					alarm
					};
            	}
        		
            	if (real.get(Calendar.MONTH) != month+1) {
            		real.add(Calendar.MONTH, -1);
            	} else {
            		real.add(Calendar.DAY_OF_MONTH, offset);
            	}
        		alarm = real;
                return new Object[] {
    				alarm.getTimeInMillis() - now.getTimeInMillis(),
    				alarm
				};
            }
            
            return new Object[] { delay, alarm };
        }
        catch (Exception e) {
        	e.printStackTrace();
            return null;
        }
	}

}
