package com.dalvetor.maidian.common.ui.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A picture sticker, at the drawable's intrinsic size (1 px when it has none). The id ties a
 * template picture to its field.
 */
public class DrawableSticker extends Sticker {
  private final Drawable drawable;
  private String id = "";

  public DrawableSticker(Drawable drawable) {
    this.drawable = drawable;
    drawable.setBounds(0, 0, getWidth(), getHeight());
  }

  @Override
  public int getWidth() {
    return Math.max(drawable.getIntrinsicWidth(), 1);
  }

  @Override
  public int getHeight() {
    return Math.max(drawable.getIntrinsicHeight(), 1);
  }

  @Override
  protected void drawContent(Canvas canvas) {
    drawable.draw(canvas);
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
