/*
 * Base type for doodle actions. Each action stores its start point, a current end point, a colour
 * and a stroke size, and subclasses draw themselves and follow pointer moves.
 */
package com.dalvetor.maidian.rts.doodle.action;

import android.graphics.Canvas;
import android.graphics.Color;

public abstract class Action {
    protected int color = Color.BLACK;
    protected int size;
    protected float startX, startY, stopX, stopY;

    /**
     * The end point starts equal to the start point, so an action drawn before any onMove covers
     * only the touch point.
     */
    Action(float startX, float startY, int color, int size) {
        this.startX = startX;
        this.startY = startY;
        this.stopX = startX;
        this.stopY = startY;
        this.color = color;
        this.size = size;
    }

    public abstract void onDraw(Canvas canvas);

    public abstract void onMove(float x, float y);

    public boolean isSequentialAction() {
        return false;
    }

    public void onStart(Canvas canvas) {
    }

}
