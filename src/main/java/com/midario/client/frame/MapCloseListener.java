/*
 * Click listener that finishes the map activity it was built with.
 */
package com.midario.client.frame;

import android.view.View;

final class MapCloseListener implements View.OnClickListener {

	final HPMapView mapView;

	MapCloseListener(HPMapView hpMapView) {
		mapView = hpMapView;
	}

	@Override
	public void onClick(View v) {
		mapView.finish();
	}
}
