package com.dalvetor.maidian.common.ui.sticker;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Removes the current sticker when the finger is lifted from the icon.
 */
public class DeleteIconEvent implements StickerIconEvent {

  /** The screen the icon is used on; deleting needs nothing of it. */
  public DeleteIconEvent(Context context) {
  }

  @Override
  public void onActionDown(StickerView stickerView, MotionEvent event) {
  }

  @Override
  public void onActionMove(StickerView stickerView, MotionEvent event) {
  }

  @Override
  public void onActionUp(StickerView stickerView, MotionEvent event) {
    stickerView.removeCurrentSticker();
  }
}
