package com.dalvetor.maidian.util;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * A one-line TextView that shrinks its text, down to a third of the size it was given, when the
 * text is wider than the view (figures that grow, such as the store's red-packet count).
 */
public class ScaleTextView extends AppCompatTextView {
    private float maxSize;

    public ScaleTextView(Context context) {
        super(context);
        setSingleLine();
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit();
    }

    private void fit() {
        if (maxSize == 0) {
            maxSize = getTextSize();
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return;
        }
        float size = maxSize;
        getPaint().setTextSize(size);
        while (size > maxSize / 3 && getPaint().measureText(getText().toString()) > width) {
            size -= 1;
            getPaint().setTextSize(size);
        }
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
