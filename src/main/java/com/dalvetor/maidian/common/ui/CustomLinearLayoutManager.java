/*
 * Lets a screen switch off vertical scrolling of a list at run time, while keeping the base
 * manager's own rules.
 */
package com.dalvetor.maidian.common.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private boolean isScrollEnabled = true;
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
    public void setScrollEnabled(boolean flag){
        this.isScrollEnabled = flag;
    }
    /**
     * Both must hold, so a cleared flag blocks scrolling even when the base manager would allow
     * it.
     */
    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return isScrollEnabled && super.canScrollVertically();
    }
}
