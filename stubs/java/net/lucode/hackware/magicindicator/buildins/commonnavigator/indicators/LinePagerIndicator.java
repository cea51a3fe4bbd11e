/*
 * Stand-in for MagicIndicator's LinePagerIndicator: a line under the current title, sliding to
 * the next one as the pager is swiped. By default it spans the whole title; MODE_WRAP_CONTENT
 * keeps it under the text, inside the title's side padding. setLineWidth gives its thickness in dp.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private List<Rect> bounds;
    private Integer[] colors = {0xFFFF0000};
    private int mode;
    private float lineWidth = 2;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        bounds = titleBounds;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (bounds == null || position < 0 || position >= bounds.size()) return;
        Rect from = bounds.get(position);
        Rect to = position + 1 < bounds.size() ? bounds.get(position + 1) : from;
        int inset = mode == MODE_WRAP_CONTENT ? UIUtil.dip2px(getContext(), 10) : 0;
        float thickness = UIUtil.dip2px(getContext(), lineWidth);
        line.set(from.left + inset + (to.left - from.left) * positionOffset,
                from.bottom - thickness,
                from.right - inset + (to.right - from.right) * positionOffset,
                from.bottom);
        paint.setColor(colors[(positionOffset < 0.5f ? position : position + 1) % colors.length]);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(line, paint);
    }
}
