// Stand-in for the Baidu map SDK (not available).
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(final int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
