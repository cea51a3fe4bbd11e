/*
 * Flip event reporting direction 2, the vertical flag in the combined value.
 */
package com.dalvetor.maidian.common.ui.sticker;

public class FlipVerticallyEvent extends AbstractFlipEvent {

  @Override
  protected int getFlipDirection() {
    return 2;
  }

}
