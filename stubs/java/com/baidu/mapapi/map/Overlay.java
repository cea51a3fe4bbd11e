/* Stand-in for Baidu Map SDK's overlay: something drawn on a BaiduMap that can be removed again. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap map;
    private final Bundle extraInfo;
    private final int zIndex;

    Overlay(Bundle extraInfo, int zIndex) {
        this.extraInfo = extraInfo;
        this.zIndex = zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }
}
