/*
 * Flip event whose direction value 3 combines horizontal 1 and vertical 2.
 */
package com.dalvetor.maidian.common.ui.sticker;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {

  // horizontal | vertical
  @Override
  protected int getFlipDirection() {
    return 3;
  }

}
