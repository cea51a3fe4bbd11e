/* Stand-in for Baidu Map SDK's bitmap descriptor: the image a marker shows (no renderer here draws it). */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
