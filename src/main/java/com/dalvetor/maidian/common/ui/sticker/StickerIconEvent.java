/*
 * Callback contract for a sticker icon, receiving the down, move and up touch phases with their
 * sticker view.
 */
package com.dalvetor.maidian.common.ui.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
  void onActionDown(StickerView stickerView, MotionEvent event);

  void onActionMove(StickerView stickerView, MotionEvent event);

  void onActionUp(StickerView stickerView, MotionEvent event);
}
