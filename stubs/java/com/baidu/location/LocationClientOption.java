/*
 * Stand-in for the Baidu location SDK's request options (com.baidu.location).
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    int scanSpan;

    /** Whether the GPS provider may give the fix. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** The stand-in answers the system's coordinates as they are, in any coordinate type. */
    public void setCoorType(String coorType) {
    }

    /** The interval between fixes in ms; under 1000 there is a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
