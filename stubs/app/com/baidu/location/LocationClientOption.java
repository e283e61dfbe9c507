// Stand-in for the Baidu location SDK (not available): the options a LocationClient is started with.
// Coordinates are passed on as Android reports them, whatever the coordinate type.
package com.baidu.location;

public class LocationClientOption {
    String coorType;
    boolean needAddress;

    public void setCoorType(final String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(final boolean needAddress) {
        this.needAddress = needAddress;
    }
}
