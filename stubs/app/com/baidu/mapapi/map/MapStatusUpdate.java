// Stand-in for the Baidu map SDK (not available): a change of map status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(final MapStatus status) {
        this.status = status;
    }
}
