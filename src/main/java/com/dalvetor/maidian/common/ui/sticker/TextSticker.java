package com.dalvetor.maidian.common.ui.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker. Made with a box size (a template field), resizeText() fits the text into the
 * box, from the maximum text size down; made without one, the box follows the text at the
 * maximum size. The tag values keep a template field's size and place for the editor screens.
 */
public class TextSticker extends Sticker {
  private static final float DEFAULT_TEXT_SIZE_SP = 20;
  private static final float MIN_TEXT_SIZE_SP = 6;

  /** The next resizes keep the current text size (a colour change), instead of fitting again. */
  public boolean isflus;
  /** The next resize uses myTextsize (px) as it is, without fitting. */
  public boolean isScale;
  public float myTextsize;

  private final Context context;
  private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private final boolean followText;
  private int width;
  private int height;
  private String text = "";
  private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
  private float maxTextSize;
  private StaticLayout layout;
  private float tagSize;
  private float tagX;
  private float tagY;
  private float rotation;

  public TextSticker(Context context) {
    this(context, 0, 0, true);
  }

  public TextSticker(Context context, int width, int height) {
    this(context, width, height, false);
  }

  private TextSticker(Context context, int width, int height, boolean followText) {
    this.context = context;
    this.width = width;
    this.height = height;
    this.followText = followText;
    maxTextSize = sp(DEFAULT_TEXT_SIZE_SP);
    paint.setTextSize(maxTextSize);
  }

  @Override
  public int getWidth() {
    return Math.max(width, 1);
  }

  @Override
  public int getHeight() {
    return Math.max(height, 1);
  }

  @Override
  protected void drawContent(Canvas canvas) {
    if (layout == null) {
      resizeText();
    }
    canvas.save();
    if (alignment == Layout.Alignment.ALIGN_CENTER) {
      canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
    }
    layout.draw(canvas);
    canvas.restore();
  }

  public void setText(String text) {
    this.text = text == null ? "" : text;
  }

  public String getText() {
    return text;
  }

  public void setTextColor(int color) {
    paint.setColor(color);
  }

  public void setTextAlign(Layout.Alignment alignment) {
    this.alignment = alignment;
  }

  public void setTypeface(Typeface typeface) {
    paint.setTypeface(typeface);
  }

  /** The largest text size, in sp. */
  public void setMaxTextSize(float size) {
    maxTextSize = sp(size);
  }

  /** The text size in use, in px. */
  public float getTextSizes() {
    return paint.getTextSize();
  }

  /** Chooses the text size (see the class comment and the flags) and lays the text out again. */
  public void resizeText() {
    float size;
    if (isScale) {
      size = myTextsize;
    } else if (isflus && layout != null) {
      size = paint.getTextSize();
    } else {
      size = maxTextSize;
      if (!followText) {
        float min = Math.min(sp(MIN_TEXT_SIZE_SP), maxTextSize);
        while (size > min && measure(size, getWidth()).getHeight() > getHeight()) {
          size = Math.max(min, size * 0.95f);
        }
      }
    }
    if (followText) {
      paint.setTextSize(size);
      float widest = 0;
      for (String line : text.split("\n", -1)) {
        widest = Math.max(widest, paint.measureText(line));
      }
      width = (int) Math.ceil(widest);
      layout = measure(size, getWidth());
      height = layout.getHeight();
    } else {
      layout = measure(size, getWidth());
    }
  }

  private StaticLayout measure(float size, int boxWidth) {
    paint.setTextSize(size);
    return new StaticLayout(text, paint, boxWidth, alignment, 1f, 0f, false);
  }

  private float sp(float value) {
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context.getResources().getDisplayMetrics());
  }

  public void setRotation(float rotation) {
    this.rotation = rotation;
  }

  public float getRotation() {
    return rotation;
  }

  public void setTagSize(float tagSize) {
    this.tagSize = tagSize;
  }

  public float getTagSize() {
    return tagSize;
  }

  public void setTagX(float tagX) {
    this.tagX = tagX;
  }

  public float getTagX() {
    return tagX;
  }

  public void setTagY(float tagY) {
    this.tagY = tagY;
  }

  public float getTagY() {
    return tagY;
  }
}
