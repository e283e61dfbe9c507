/*
 * Receives the scheduled push broadcast. Only when the mobile or Wi-Fi network reports connected
 * does it start a PushTask, which fetches push content in the background. It also holds the
 * preference keys and the get/set helpers that PushTask and AlarmScheduler use to share the server
 * URL, the channel and the last shown push.
 */
package com.unionpay.superatmplus.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.midario.client.frame.ClientEngine;

public class PushBroadcast extends BroadcastReceiver {

	/**
	 * Instance field that PushTask reads through its receiver; it keys the last push shown and is
	 * used to skip repeats.
	 */
	String pushDataKey = "PUSH_DATA";
	public static String pushKey = "PushBroadcast_KEY";
	public static String channelKey = "CHANNLE_KEY";

	/**
	 * Returns null when the key was never stored.
	 */
	public static String getPref(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences(ClientEngine.sharedPrefsName, Context.MODE_PRIVATE);
		String value = prefs.getString(key, null);
		return value;
	}
	
	public static void setPref(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(ClientEngine.sharedPrefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		// commit writes synchronously, so the value is saved before the caller continues.
		editor.commit();
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null when the device has no network of that type, which the null
		// checks cover.
		NetworkInfo mobInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean mobNetConnected = mobInfo != null
				&& mobInfo.getState() == NetworkInfo.State.CONNECTED;
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// wifi is only checked when the mobile network is not connected
		if (mobNetConnected || (wifiInfo != null
				&& wifiInfo.getState() == NetworkInfo.State.CONNECTED)) 
		{
			new PushTask(this, context).execute(new Integer[] { 1 });
		}
	}

}
