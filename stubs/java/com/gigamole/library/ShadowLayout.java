/*
 * Stand-in for ShadowLayout (com.gigamole.library), a UI library no registry serves: a FrameLayout
 * that draws a soft shadow around its content. Only the layout behaviour the app uses is kept.
 */
package com.gigamole.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = Math.round(4 * getResources().getDisplayMetrics().density);
        GradientDrawable shadow = new GradientDrawable();
        shadow.setColor(Color.argb(40, 0, 0, 0));
        shadow.setCornerRadius(2 * pad);
        setBackground(shadow);
        setPadding(pad, pad, pad, pad);
    }
}
