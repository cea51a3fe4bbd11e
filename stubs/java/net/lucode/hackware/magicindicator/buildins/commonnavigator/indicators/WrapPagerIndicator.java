/*
 * Stand-in for MagicIndicator's WrapPagerIndicator: a filled rounded pill behind the selected title.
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

public class WrapPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF pill = new RectF();
    private List<Rect> bounds;
    private final int inset;

    public WrapPagerIndicator(Context context) {
        super(context);
        inset = UIUtil.dip2px(context, 6);
    }

    public void setFillColor(int fillColor) {
        paint.setColor(fillColor);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        bounds = titleBounds;
    }

    /**
     * The pill jumps to the selected title here, unlike MagicIndicator's WrapPagerIndicator, which
     * slides it between titles as the pager scrolls.
     */
    @Override
    public void onPageSelected(int position) {
        if (bounds == null || position < 0 || position >= bounds.size()) return;
        Rect title = bounds.get(position);
        pill.set(title.left, title.top + inset, title.right, title.bottom - inset);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = pill.height() / 2;
        canvas.drawRoundRect(pill, radius, radius, paint);
    }
}
