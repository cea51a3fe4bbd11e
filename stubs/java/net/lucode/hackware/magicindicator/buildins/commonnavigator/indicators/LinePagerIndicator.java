/*
 * Stand-in for MagicIndicator's LinePagerIndicator: a line under the selected title, kept under the
 * text inside the title's side padding (MODE_WRAP_CONTENT, the mode every caller sets). setLineWidth
 * gives its thickness in dp, setColors its colour (the first one given).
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
    private float lineWidth;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setColors(Integer... colors) {
        paint.setColor(colors[0]);
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        bounds = titleBounds;
    }

    @Override
    public void onPageSelected(int position) {
        if (bounds == null || position < 0 || position >= bounds.size()) return;
        Rect title = bounds.get(position);
        int inset = UIUtil.dip2px(getContext(), 10);
        line.set(title.left + inset, title.bottom - UIUtil.dip2px(getContext(), lineWidth), title.right - inset, title.bottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(line, paint);
    }
}
