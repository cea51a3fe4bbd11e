/*
 * Stand-in for the Baidu location SDK's fix (com.baidu.location), a device service not served
 * here. A failed fix carries 4.9E-324 (Double.MIN_VALUE) for both coordinates, as the SDK's does.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;

    /** A failed fix. */
    public BDLocation() {
        this(Double.MIN_VALUE, Double.MIN_VALUE);
    }

    public BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
