/*
 * Holds at most one CommonNavigator as its only child, filling the frame, and forwards the three
 * ViewPager callbacks to it. Each callback does nothing while no navigator is set. setNavigator
 * removes the previous navigator and calls rebuild on the new one once it is attached.
 */
package com.lanrotro.baselibrary.widget.magicIndicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator;

/**
 * The tab bar of a pager. It shows its navigator and passes it the page changes, which come from
 * {@link ViewPagerHelper#bind} or from the screen itself.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again returns early, so it is neither removed nor rebuilt.
        if (this.navigator == navigator) {
            return;
        }
        // Passing null removes the current navigator and leaves the page callbacks with nothing to
        // reach.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            navigator.rebuild();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
