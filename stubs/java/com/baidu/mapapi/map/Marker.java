/* Stand-in for Baidu Map SDK's marker: an icon (or frames of an animated icon) at a point. */
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Marker extends Overlay {
    Marker(Bundle extraInfo, int zIndex) {
        super(extraInfo, zIndex);
    }
}
