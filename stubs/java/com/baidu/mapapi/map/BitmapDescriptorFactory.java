/* Stand-in for Baidu Map SDK's bitmap descriptor factory: a marker image from a view (see BitmapDescriptor). */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
