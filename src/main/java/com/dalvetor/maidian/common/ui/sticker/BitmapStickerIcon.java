package com.dalvetor.maidian.common.ui.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * A control drawn on a corner of the current sticker; a touch on it goes to its icon event.
 */
public class BitmapStickerIcon implements StickerIconEvent {
  public static final int LEFT_TOP = 0;
  public static final int RIGHT_TOP = 1;
  public static final int LEFT_BOTTOM = 2;
  public static final int RIGHT_BOTTOM = 3;

  private final Drawable drawable;
  private final int position;
  private StickerIconEvent iconEvent;
  private float x;
  private float y;

  /** position: the corner, LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM or RIGHT_BOTTOM. */
  public BitmapStickerIcon(Drawable drawable, int position) {
    this.drawable = drawable;
    this.position = position;
  }

  public void setIconEvent(StickerIconEvent iconEvent) {
    this.iconEvent = iconEvent;
  }

  public int getPosition() {
    return position;
  }

  float getRadius() {
    return Math.max(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) / 2f;
  }

  /** Draws the icon centred on the view point (x, y), where touches will find it. */
  void draw(Canvas canvas, float x, float y) {
    this.x = x;
    this.y = y;
    float r = getRadius();
    drawable.setBounds((int) (x - r), (int) (y - r), (int) (x + r), (int) (y + r));
    drawable.draw(canvas);
  }

  boolean contains(float touchX, float touchY) {
    return Math.hypot(touchX - x, touchY - y) <= getRadius();
  }

  @Override
  public void onActionDown(StickerView stickerView, MotionEvent event) {
    if (iconEvent != null) {
      iconEvent.onActionDown(stickerView, event);
    }
  }

  @Override
  public void onActionMove(StickerView stickerView, MotionEvent event) {
    if (iconEvent != null) {
      iconEvent.onActionMove(stickerView, event);
    }
  }

  @Override
  public void onActionUp(StickerView stickerView, MotionEvent event) {
    if (iconEvent != null) {
      iconEvent.onActionUp(stickerView, event);
    }
  }
}
