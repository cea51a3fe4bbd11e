/*
 * The rounded outline is rebuilt on each draw from the current size and set as the clip before the
 * image view draws, so the picture is cut to it at any size.
 */
package com.dalvetor.maidian.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * An ImageView whose picture is clipped to a rectangle with rounded corners (6dp) (article and
 * activity covers).
 */
public class RoundImageview extends AppCompatImageView {
    private final Path round = new Path();
    private final RectF bounds = new RectF();

    public RoundImageview(Context context) {
        super(context);
    }

    public RoundImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius converts 6dp to pixels: density 2 gives 12 px, and density 3 gives 18
        // px.
        float radius = 6 * getResources().getDisplayMetrics().density;
        // The box is the whole view, padding included.
        bounds.set(0, 0, getWidth(), getHeight());
        round.reset();
        round.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip from affecting later drawing on the canvas.
        canvas.save();
        canvas.clipPath(round);
        super.onDraw(canvas);
        canvas.restore();
    }
}
