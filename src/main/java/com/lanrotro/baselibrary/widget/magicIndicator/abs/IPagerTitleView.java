package com.lanrotro.baselibrary.widget.magicIndicator.abs;

/**
 * A title of a {@link com.lanrotro.baselibrary.widget.magicIndicator.indicator.CommonNavigator}:
 * told when it becomes the selected page or stops being it, and how far a swipe has moved off it
 * (leave) or onto it (enter), 0 to 1.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
