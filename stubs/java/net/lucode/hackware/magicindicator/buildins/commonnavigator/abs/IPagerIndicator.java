/*
 * Stand-in for MagicIndicator's IPagerIndicator: a View drawn under the titles that marks the
 * current one; it gets the titles' bounds and the pager's selected page.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {

    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageSelected(int position);
}
