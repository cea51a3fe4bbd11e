/*
 * Fades ViewPager pages by their offset from the centre: alpha falls linearly from 1 at position 0
 * to 0 at ±1 and stays 0 beyond, so position -0.25 gives 0.75.
 */
package com.dalvetor.maidian.common.ui.viewpager;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeInOutPageTransformer implements ViewPager.PageTransformer {
    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {
        if (position < -1) { // [-Infinity,-1)
            page.setAlpha(0);
        } else if (position < 0) { // [-1,0)
            page.setAlpha(1 + position);
        } else if (position < 1) { // [0,1)
            page.setAlpha(1 - position);
        } else { // [1,+Infinity]
            page.setAlpha(0);
        }
    }

}
