/* Stand-in for Baidu Map SDK's polyline: a line through points. */
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
    Polyline() {
        super(null, 0);
    }
}
