/*
 * Flip event reporting direction 1, the horizontal flag in the combined value.
 */
package com.dalvetor.maidian.common.ui.sticker;

public class FlipHorizontallyEvent extends AbstractFlipEvent {

  @Override
  protected int getFlipDirection() {
    return 1;
  }

}
