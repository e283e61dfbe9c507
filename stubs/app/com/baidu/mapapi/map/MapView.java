// Stand-in for the Baidu map SDK's map view (not available; a plain view, no map is drawn): it shows the
// centre, zoom and markers of its BaiduMap as text.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

public class MapView extends TextView {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(final Context context) {
        super(context);
    }

    public MapView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    void showMap() {
        final StringBuilder text = new StringBuilder();
        if (map.status != null && map.status.target != null) {
            text.append(String.format(Locale.US, "%.6f, %.6f (%.0f)", map.status.target.latitude,
                    map.status.target.longitude, map.status.zoom));
        }
        for (final MarkerOptions marker : map.markers) {
            text.append(String.format(Locale.US, "\n* %.6f, %.6f", marker.position.latitude, marker.position.longitude));
        }
        setText(text);
    }

    /**
     * Empty here, whereas Baidu's MapView resumes, pauses and frees its map on these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
