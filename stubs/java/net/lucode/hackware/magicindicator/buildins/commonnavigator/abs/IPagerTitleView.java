/*
 * Stand-in for MagicIndicator's IPagerTitleView: a tab title (a View) told when it becomes the
 * selected tab, when it stops being it, and how far a swipe has moved towards (enter) or away
 * from it (leave), as a fraction 0..1.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float fraction);

    void onLeave(int index, int totalCount, float fraction);
}
