package com.dalvetor.maidian.common.ui.sticker;

import android.view.MotionEvent;

/**
 * Flips the current sticker when the finger is lifted from the icon: bit 1 of the direction
 * mirrors it horizontally, bit 2 vertically.
 */
public abstract class AbstractFlipEvent implements StickerIconEvent {

  @Override
  public void onActionDown(StickerView stickerView, MotionEvent event) {
  }

  @Override
  public void onActionMove(StickerView stickerView, MotionEvent event) {
  }

  @Override
  public void onActionUp(StickerView stickerView, MotionEvent event) {
    stickerView.flipCurrentSticker(getFlipDirection());
  }

  protected abstract int getFlipDirection();
}
