/* Stand-in for Baidu Map SDK's marker options (builder of a Marker). */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;

/**
 * getOverlay checks position and icons but gives the Marker only extraInfo and zIndex.
 */
public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private ArrayList<BitmapDescriptor> icons = new ArrayList<>();
    private Bundle extraInfo;
    private int zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icons = new ArrayList<>(Collections.singletonList(icon));
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Ignored here, unlike Baidu's SDK, where it lets the user drag the marker.
     */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    @Override
    Overlay getOverlay() {
        if (position == null || icons == null || icons.isEmpty()) {
            throw new IllegalStateException("a marker needs a position and an icon");
        }
        return new Marker(extraInfo, zIndex);
    }
}
