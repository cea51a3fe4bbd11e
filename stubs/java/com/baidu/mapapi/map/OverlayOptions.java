/* Stand-in for Baidu Map SDK's overlay options: what BaiduMap.addOverlay builds an overlay from. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay getOverlay();
}
