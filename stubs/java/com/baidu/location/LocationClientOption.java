/*
 * Stand-in for the Baidu location SDK's request options (com.baidu.location).
 */
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    /** Whether the GPS provider may give the fix. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Kept for the caller; the stand-in answers the system's coordinates as they are. */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** The interval between fixes in ms; under 1000 there is a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
