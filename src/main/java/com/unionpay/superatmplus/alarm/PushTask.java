/*
 * Fetches push data from the server off the main thread. On the main thread it then posts the data
 * as a notification, unless it matches the last one shown, and re-arms the push poll using the
 * record's delay. The server URL and channel come from preferences written by
 * AlarmScheduler.schedulePush. The last shown push is stored under PushBroadcast's key to suppress
 * duplicates.
 */
package com.unionpay.superatmplus.alarm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.unionpay.superatmplus.R;
import com.unionpay.superatmplus.model.SecureRecord;
import com.unionpay.superatmplus.ui.image.ErrorLogger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class PushTask
extends AsyncTask {
	final PushBroadcast receiver;
	Context context = null;
	public PushTask(PushBroadcast pushBroadcast, Context context)
	{
		super();
		receiver = pushBroadcast;
		this.context = context;
	}

	private JSONObject fetchPushJson() {
		JSONObject pjObj = null;
		try {
			// Both stored values lose their first character before use. A missing key yields null,
			// so substring throws and the method returns null.
			String host = receiver.getPref(context, PushBroadcast.pushKey).substring(1);
			String channel = receiver.getPref(context, PushBroadcast.channelKey).substring(1);
			URL jsonUrl = new URL(host+"pushAndroid.do?channel="+channel);
			HttpURLConnection con = (HttpURLConnection) jsonUrl.openConnection();
			con.connect();			
			int resp = con.getResponseCode();
			if (resp == HttpURLConnection.HTTP_OK) {
				InputStream ins = con.getInputStream();
				StringBuffer res = new StringBuffer();  
			    int i;
			    byte[] buf=new byte[4096];  
			    while (true) { 
			        i = ins.read(buf); 
			        if (i == -1){ 
			            break;  
			        }  
			        // Each chunk is decoded separately with the platform default charset.
			        res.append(new String(buf,0,i)); 
			    }
			    String content = res.toString();
				if (content.length()>0) {
					// Keeps only the text from the first '{' to the last '}'. With no braces,
					// substring gets index -1, throws, and null is returned.
					content = content.substring(content.indexOf("{"), content.lastIndexOf("}")+1);				
					pjObj = new JSONObject(content);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returns null on any failure or on a non-200 status; onPostExecute then does nothing.
		return pjObj;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchPushJson();
	}

	@Override
	protected void onPostExecute(Object result) {
		JSONObject data = (JSONObject) result;
		SecureRecord pushRecord = new SecureRecord();
		// A missing field makes getString throw JSONException, which skips both the notification
		// and schedulePush, so this run does not re-arm polling.
		if (data != null) {
			try {
				pushRecord.setAppCode(ErrorLogger.stringToChars(data.getString("appCode")));
				pushRecord.setChannelCode(ErrorLogger.stringToChars(data.getString("channelCode")));
				pushRecord.setPlatformCode(ErrorLogger.stringToChars(data.getString("platformCode")));
				pushRecord.setPushContent(ErrorLogger.stringToChars(data.getString("pushContent")));
				pushRecord.setPushRate(ErrorLogger.stringToChars(data.getString("pushRate")));
				pushRecord.setResponseCode(ErrorLogger.stringToChars(data.getString("responseCode")));
				
				// The dedup key is the push type followed by the push text. A pair identical to
				// the stored one returns early, which also skips rescheduling.
				String pushStr = new String(pushRecord.getPushType())+new String(pushRecord.getPushText());
				String oldPush = receiver.getPref(context, receiver.pushDataKey);
				if (oldPush != null && oldPush.equals(pushStr)) {
					return ;
				}
				
				receiver.setPref(context, receiver.pushDataKey, pushStr);
			
				NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent i = new Intent(context, com.unionpay.superatmplus.MainMenu.class);
				i.putExtra("PUSH_TYPE", new String(pushRecord.getPushType()));
				
                // Request code 0 and a MainMenu target make this match AlarmBroadcast's
                // PendingIntent, so FLAG_UPDATE_CURRENT overwrites its extras.
                PendingIntent p = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification n = AlarmBroadcast.buildNotification(context, new String(pushRecord.getPushText()), p);
                n.flags = Notification.FLAG_AUTO_CANCEL;
                n.defaults = Notification.DEFAULT_SOUND;
                
                n.flags = Notification.FLAG_AUTO_CANCEL;
                n.tickerText= new String(pushRecord.getPushText());
                n.icon = R.drawable.status_bar_small_icon;  
                n.when = System.currentTimeMillis();  
	            nm.notify(2, n);  
			
				new AlarmScheduler();
				// The delay is parsed as milliseconds, because schedulePush adds it to the current
				// time. A non-numeric value throws after the notification has been posted, and no
				// next poll is armed.
				AlarmScheduler.schedulePush(context, Long.parseLong(new String(pushRecord.getPushDelay())));
			}catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
}
