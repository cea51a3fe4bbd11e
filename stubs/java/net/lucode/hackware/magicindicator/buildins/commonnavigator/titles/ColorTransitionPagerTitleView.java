/* Stand-in for MagicIndicator's ColorTransitionPagerTitleView: here a SimplePagerTitleView, its colour switched on selection. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
