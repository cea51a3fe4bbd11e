/* Stand-in for Baidu Map SDK's polyline: a line through points, with its width and colour. */
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
    private final int width;
    private final int color;

    Polyline(int width, int color) {
        super(null, 0);
        this.width = width;
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
