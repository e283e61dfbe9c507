/*
 * Starts the Baidu location client when the app process is created, asking for bd09ll coordinates
 * with address lookup and requesting a location at once. longitude and latitude start at -1, which
 * UtilFunctions' getCurrentLocation takes as no fix yet; the registered LocationReceiver is given
 * this instance.
 */
package com.midario.client.frame.data;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;

import d.a.a.c.g;

public class LocationApplication extends Application {
	public double longitude = -1;
	public double latitude = -1;
	public g callbacks = null;
	 
		@Override
		public void onCreate() {
			SDKInitializer.initialize(getApplicationContext());
			LocationClient mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.registerLocationListener(new LocationReceiver(this));
			
			LocationClientOption option = new LocationClientOption();
			String coorType = "bd09ll";
			option.setCoorType(coorType);
			option.setIsNeedAddress(true);

			mLocationClient.setLocOption(option);	
			mLocationClient.start();
			mLocationClient.requestLocation();
			super.onCreate();
		}

}
