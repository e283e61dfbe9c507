/*
 * Shows one location on a map screen: it reads longitude and latitude strings from the launching
 * intent, centres the map there at zoom 16 and, when the marker drawable is found, adds a marker
 * at that point. Layout, view and drawable ids are looked up by name through ClientEngine. The map
 * view's destroy, resume and pause calls follow the activity's own lifecycle. If the layout has a
 * close button, it gets a MapCloseListener.
 */
package com.midario.client.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class HPMapView extends Activity {
	MapView mapView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView((ClientEngine.getInstance().getResourceId("hp_mapview", "layout")));
		Intent msgIntent = this.getIntent();
		// Without a longitude extra both coordinates stay 0, which centres the map at 0,0.
		// Latitude is parsed only when longitude is present.
		double longitude=0f;
		double latitude=0f;
		String strLon=msgIntent.getStringExtra("longitude");
		String strLat=msgIntent.getStringExtra("latitude");
		if(strLon!=null)
		{
			longitude=Double.parseDouble(strLon);
			latitude=Double.parseDouble(strLat);
		}			
		mapView=(MapView) findViewById(ClientEngine.getInstance().getResourceId("hp_baidu_mapview", "id"));
		LatLng cenpt = new LatLng(latitude,longitude);
		//定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder()
		.target(cenpt)
		.zoom(16)
		.build();
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		//改变地图状态
		mapView.getMap().setMapStatus(mMapStatusUpdate);
		mapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL); 	
		
		int resId=ClientEngine.getInstance().getResourceId("locate_yes", "drawable");
		// A resource id of -1 skips the marker.
		if(resId!=-1)
		{
			BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(resId);
			MarkerOptions ooA = new MarkerOptions().position(cenpt).icon(bdA);
			mapView.getMap().addOverlay(ooA);
		}
		Button closeBtn = (Button) findViewById(ClientEngine.getInstance().getResourceId("btnToPrevView", "id"));
		if(closeBtn != null){
			closeBtn.setOnClickListener(new MapCloseListener(this));
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();

	}

}
