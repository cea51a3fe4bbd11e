/*
 * Reads the screen width and height in pixels from the display metrics of the context's resources.
 */
package com.dalvetor.maidian.main.helper;

import android.content.Context;

/**
 * The screen size in pixels.
 */
public class BaseTools {

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeigh(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
