package com.dalvetor.maidian.common.ui.sticker;

import android.view.MotionEvent;

/**
 * Dragging the icon scales and turns the current sticker about its centre: the scale follows the
 * finger's distance from the centre, the angle its direction.
 */
public class ZoomIconEvent implements StickerIconEvent {

  @Override
  public void onActionDown(StickerView stickerView, MotionEvent event) {
  }

  @Override
  public void onActionMove(StickerView stickerView, MotionEvent event) {
    stickerView.zoomAndRotateCurrentSticker(event);
  }

  @Override
  public void onActionUp(StickerView stickerView, MotionEvent event) {
    stickerView.zoomFinished();
  }
}
