// Stand-in for the Baidu map SDK (not available): a marker image, by drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(final int resourceId) {
        this.resourceId = resourceId;
    }
}
