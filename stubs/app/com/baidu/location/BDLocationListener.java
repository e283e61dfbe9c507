// Stand-in for the Baidu location SDK (not available): receives positions from a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
