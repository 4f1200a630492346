/*
 * Hosts any inflated layout as a title and passes each of the navigator's four title callbacks
 * straight to a listener, so the caller's listener does all the styling.
 */
package com.lanrotro.baselibrary.widget.magicIndicator.titles;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView;

/**
 * A title made of any layout; the screen restyles it from the listener's callbacks.
 */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

    /**
     * While null, every callback is ignored and the title keeps whatever look its layout gives it.
     */
    private OnPagerTitleChangeListener onPagerTitleChangeListener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    public void setContentView(int layoutId) {
        // Clearing first makes a second call replace the content instead of adding to it.
        removeAllViews();
        // attachToRoot is true, so the inflated views become children of this view.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener onPagerTitleChangeListener) {
        this.onPagerTitleChangeListener = onPagerTitleChangeListener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onDeselected(index, totalCount);
        }
    }

    /**
     * leavePercent runs from 0 to 1 as the swipe moves away from this title; the navigator sends
     * the same value to the next title's onEnter.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (onPagerTitleChangeListener != null) {
            onPagerTitleChangeListener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    /**
     * Takes the same arguments as the IPagerTitleView callbacks, which are forwarded unchanged.
     */
    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
