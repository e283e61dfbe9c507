/*
 * Handles a scheduled alarm broadcast. It bumps a badge counter kept in shared preferences and
 * mirrors it into the main activity's badge view when one is reachable. It then posts a
 * notification carrying the intent's "title" text and asks AlarmScheduler to arm the next alarm.
 * Counters are stored as strings with a one-character prefix. buildNotification is shared with
 * PushTask, so both paths post on the same channel.
 */
package com.unionpay.superatmplus.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.midario.client.frame.ClientEngine;
import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

public class AlarmBroadcast extends BroadcastReceiver {

	/**
	 * Drops the first character of the stored string and parses the rest, so "i5" gives 5. A
	 * missing key falls back to "i-1" and so returns -1. A remainder that is not an integer throws
	 * NumberFormatException.
	 */
	public static int readInputNumber(Context context, String key){
		SharedPreferences prefs = context.getSharedPreferences(ClientEngine.sharedPrefsName, Context.MODE_PRIVATE);
		String valueString = prefs.getString(key, "i"+"-1");
		int value = Integer.parseInt(valueString.substring(1));
		return value;
	}
	
	/**
	 * A status-bar notification of the app's channel, titled with the app's name, showing the
	 * text and sending the intent when tapped.
	 */
	static Notification buildNotification(Context context, String text, PendingIntent intent) {
		Notification.Builder builder = new Notification.Builder(context);
		// Notification channels exist only from API 26, so older releases skip both channel
		// creation and setChannelId.
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel("alarm", context.getText(R.string.app_chn_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("alarm");
		}
		return builder.setSmallIcon(R.drawable.status_bar_small_icon).setContentTitle(context.getText(R.string.app_chn_name))
				.setContentText(text).setContentIntent(intent).build();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (context == null) {
			return ;
		}

		// falls back to 1 when the counter cannot be read
		int num = 1;
		try {
            
			TextView iv = null;
            // Any exception raised before readInputNumber runs leaves num at its fallback of 1,
            // and that value is then stored.
            if(ClientEngine.getInstance() != null){
            	iv = (TextView)ClientEngine.getInstance().getActivity().findViewById(R.id.badgeView);
            }
			
            num = readInputNumber(context,"inputNumber");
            
            Log.e("TAG", "inputNumber"+num);
            
			// Counter transitions: a stored -1 stays -1 and hides the badge, 0 becomes 1, and any
			// other n becomes n+1. For example, a stored "i3" is written back as "i4" and the
			// badge shows 4.
			if (num == -1) {
				if (iv != null) {
					iv.setText(String.valueOf(num));
					iv.setVisibility(View.GONE);
				}
			} else if(num!=0){
				num++;
				if (iv != null) {
					iv.setText(String.valueOf(num));
					iv.setVisibility(View.VISIBLE);
				}
			}else{
				num = 1;
				if (iv != null) {
					iv.setVisibility(View.VISIBLE);
					iv.setText(String.valueOf(num));
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The count is persisted even when updating the view failed, using the same "i" prefix
			// that readInputNumber strips.
			SharedPreferences prefs = context.getSharedPreferences(ClientEngine.sharedPrefsName, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("inputNumber", "i"+num);
			editor.commit();
			
			String message = intent.getStringExtra("title");
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Intent i = new Intent(context, com.unionpay.superatmplus.MainMenu.class);
			i.putExtra("dropMainMenu", true);
			i.putExtra("type", "closeService");
	        PendingIntent p = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	        Notification n = buildNotification(context, message, p);
	        // Assigning flags replaces every flag the builder set, leaving only auto-cancel.
	        n.flags = Notification.FLAG_AUTO_CANCEL;
	        n.tickerText = message;
	        n.defaults = Notification.DEFAULT_SOUND;  
	        n.icon = R.drawable.status_bar_small_icon;  
	        n.when = System.currentTimeMillis();  
	        // PushTask also uses id 2, so an alarm notification replaces a showing push
	        // notification and the reverse.
	        nm.notify(2, n); 
			
			new AlarmScheduler();
			// Re-arming here chains the alarms: each firing schedules the next earliest stored
			// entry.
			AlarmScheduler.scheduleAlarms(context);
		}
		catch (Exception e) {
			ErrorLogger.printIfDebug(e);
		}
	}

}
