package com.lanrotro.baselibrary.widget.magicIndicator.indicator;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the selected title of a {@link CommonNavigator}. It gets the titles' bounds after
 * each layout and follows the pages as they move.
 */
public interface IPagerIndicator {

    void onPositionDataProvide(List<Rect> titleBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
