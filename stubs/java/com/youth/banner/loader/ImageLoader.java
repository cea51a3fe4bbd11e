/*
 * Stand-in for the Banner library's image loader (com.youth.banner.loader), which no registry
 * serves: the app subclasses it to show one banner item in the ImageView the banner made for it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
