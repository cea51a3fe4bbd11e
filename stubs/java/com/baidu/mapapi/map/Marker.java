/* Stand-in for Baidu Map SDK's marker: an icon (or frames of an animated icon) at a point. */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Marker extends Overlay {
    private final LatLng position;
    private final List<BitmapDescriptor> icons;
    private final int period;
    private final boolean draggable;

    Marker(LatLng position, List<BitmapDescriptor> icons, int period, boolean draggable, Bundle extraInfo, int zIndex) {
        super(extraInfo, zIndex);
        this.position = position;
        this.icons = icons;
        this.period = period;
        this.draggable = draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public List<BitmapDescriptor> getIcons() {
        return icons;
    }

    public int getPeriod() {
        return period;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
