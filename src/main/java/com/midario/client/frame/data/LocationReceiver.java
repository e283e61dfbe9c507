package com.midario.client.frame.data;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import d.a.a.c.g;
import d.a.a.c.h;

/**
 * Keeps the application's last known position, and its address in a table (addr, province, city,
 * district, street), which util.getCurrentLocation hands to the script.
 */
final class LocationReceiver implements BDLocationListener {
	private final LocationApplication application;

	LocationReceiver(LocationApplication application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix leaves the previous address and position untouched.
		if (location == null) {
			return;
		}
		// A new table for each fix; the old one is replaced, not edited.
		g address = new h((byte) 0);
		address.a("addr", location.getAddrStr());
		address.a("province", location.getProvince());
		address.a("city", location.getCity());
		address.a("district", location.getDistrict());
		address.a("street", location.getStreet());
		application.callbacks = address;
		// The address is set before the coordinates, so for a moment a new address can sit beside
		// the old position.
		application.longitude = location.getLongitude();
		application.latitude = location.getLatitude();
	}
}
