/* Stand-in for Baidu Map SDK's marker: an icon (or frames of an animated icon) at a point. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private final LatLng position;

    Marker(LatLng position, Bundle extraInfo, int zIndex) {
        super(extraInfo, zIndex);
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
