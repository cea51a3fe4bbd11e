/*
 * Stand-in for Baidu Map SDK's map view (the map renderer can't be had here): a plain view the
 * colour of a map's land that owns one BaiduMap.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xD8));
    }

    public BaiduMap getMap() {
        return map;
    }
}
