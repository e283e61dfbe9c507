// Stand-in for the Baidu map SDK (not available; no map tiles are drawn): it keeps the status, type and
// markers set on it and has its MapView show them as text.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    MapStatus status;
    int mapType = MAP_TYPE_NORMAL;
    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

    BaiduMap(final MapView view) {
        this.view = view;
    }

    public void setMapStatus(final MapStatusUpdate update) {
        status = update.status;
        view.showMap();
    }

    public void setMapType(final int type) {
        // The type is only stored and nothing redraws, unlike Baidu's map.
        mapType = type;
    }

    public void addOverlay(final MarkerOptions marker) {
        markers.add(marker);
        view.showMap();
    }
}
