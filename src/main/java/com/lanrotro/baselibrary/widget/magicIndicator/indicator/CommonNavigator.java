/*
 * Builds a row of page titles with an indicator from an adapter and keeps both in step with a
 * pager's callbacks. rebuild puts a FrameLayout inside a HorizontalScrollView, with the indicator
 * at the back and a LinearLayout of titles on top. After each layout, onLayout copies every
 * title's bounds into titleBounds, the same list object the indicator was handed. When no swipe is
 * under way, onLayout also places the indicator and the scroll at currentIndex. The caller
 * forwards onPageScrolled, onPageSelected and onPageScrollStateChanged, and scrollState decides
 * whether positions follow the swipe or jump to the selected page.
 */
package com.lanrotro.baselibrary.widget.magicIndicator.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.lanrotro.baselibrary.widget.magicIndicator.abs.CommonNavigatorAdapter;
import com.lanrotro.baselibrary.widget.magicIndicator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a {@link CommonNavigatorAdapter} with its indicator drawn behind them. In
 * adjust mode the titles share the width equally; otherwise each takes its own width and the row
 * scrolls, keeping the selected title at {@code scrollPivotX} of the width (0.5 = centred).
 */
public class CommonNavigator extends FrameLayout {

    /**
     * Its data-set notifications reach rebuild through observer; setAdapter moves the observer
     * from the old adapter to the new one.
     */
    private CommonNavigatorAdapter adapter;
    /**
     * Fraction of the visible width where the followed point is kept: 0 puts it at the left edge,
     * 1 at the right.
     */
    private float scrollPivotX = 0.5f;
    private boolean smoothScroll = true;
    /**
     * Title widths are fixed when rebuild adds the titles, so a change needs a rebuild to alter
     * them; scrollToTitle reads it at once and never scrolls while it is true.
     */
    private boolean adjustMode;
    private boolean enablePivotScroll;

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    /**
     * Title views in adapter order; index i here is child i of titleContainer.
     */
    private final List<IPagerTitleView> titles = new ArrayList<>();
    /**
     * Refilled in place by onLayout and cleared by rebuild; because the indicator holds this same
     * list, both changes reach it without another call.
     */
    private final List<Rect> titleBounds = new ArrayList<>();
    /**
     * Index of the selected page; rebuild resets it to 0 when it is past the new count.
     */
    private int currentIndex;
    /**
     * Last state from onPageScrollStateChanged; anything but idle means a swipe or its settling is
     * in progress.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again returns early, so the observer is not registered a second
        // time.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Builds at once only when this view already has a parent.
        if (getParent() != null) {
            rebuild();
        }
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public boolean isSmoothScroll() {
        return smoothScroll;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isEnablePivotScroll() {
        return enablePivotScroll;
    }

    /** Whether the row also scrolls while a page is being swiped, not only once it is selected. */
    public void setEnablePivotScroll(boolean enablePivotScroll) {
        this.enablePivotScroll = enablePivotScroll;
    }

    public void notifyDataSetChanged() {
        rebuild();
    }

    /** Makes the titles and the indicator anew from the adapter. */
    public void rebuild() {
        // Old views, titles and bounds are dropped first, so a null adapter leaves an empty
        // navigator with a null indicator.
        removeAllViews();
        titles.clear();
        titleBounds.clear();
        indicator = null;
        if (adapter == null) {
            return;
        }
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the content to the full width when the titles are narrower, which
        // lets the weighted titles of adjust mode share that width.
        scrollView.setFillViewport(true);
        FrameLayout content = new FrameLayout(getContext());
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = adapter.getIndicator(getContext());
        // Added before the title container, so it is drawn beneath the titles; an indicator that
        // is not a View still gets callbacks but shows nothing here.
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int count = adapter.getCount();
        // For example, index 5 with a new count of 3 goes back to 0.
        if (currentIndex >= count) {
            currentIndex = 0;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            // In adjust mode each title gets width 0 and weight 1, so five titles take a fifth of
            // the width each; otherwise each wraps its content.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
        }
        // New titles start out styled for currentIndex.
        dispatchSelection();
    }

    /**
     * Title bounds exist only after layout, so this is where the indicator gets them and where the
     * row first scrolls to the selected title.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        titleBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            // Bounds are relative to titleContainer, which fills the same FrameLayout as the
            // indicator, so they are already in the indicator's coordinates.
            titleBounds.add(new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(titleBounds);
            // Only when idle, so a layout during a swipe does not pull the indicator back to
            // currentIndex.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                indicator.onPageScrolled(currentIndex, 0, 0);
            }
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(currentIndex, 0, false);
        }
    }

    /**
     * position is the page at the left of the swipe and positionOffset, from 0 to 1, is how far it
     * has moved toward position + 1.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titles.size();
        if (position >= 0 && position < count) {
            // The leaving title gets the offset as its leave fraction and the next title gets the
            // same value as its enter fraction; leftToRight is always passed as true.
            titles.get(position).onLeave(position, count, positionOffset, true);
            if (position + 1 < count) {
                titles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
            }
        }
        // With pivot scroll on, the row follows the swipe frame by frame without animation.
        if (enablePivotScroll && scrollState != ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(position, positionOffset, false);
        }
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        dispatchSelection();
        // With no swipe under way, the indicator and titles are set straight onto the new page.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            onPageScrolled(position, 0, 0);
        }
        // During a swipe with pivot scroll on, onPageScrolled already moves the row, so only the
        // other cases scroll here.
        if (!enablePivotScroll || scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollToTitle(position, 0, smoothScroll);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    private void dispatchSelection() {
        int count = titles.size();
        for (int i = 0; i < count; i++) {
            if (i == currentIndex) {
                titles.get(i).onSelected(i, count);
            } else {
                titles.get(i).onDeselected(i, count);
            }
        }
    }

    /** Scrolls the row so that the point {@code offset} of the way from title to the next sits at the pivot. */
    private void scrollToTitle(int position, float offset, boolean smooth) {
        // Does nothing in adjust mode or before onLayout has filled the bounds.
        if (scrollView == null || adjustMode || position < 0 || position >= titleBounds.size()) {
            return;
        }
        float center = titleBounds.get(position).exactCenterX();
        if (offset > 0 && position + 1 < titleBounds.size()) {
            // Example: centres 150 and 250 with offset 0.4 give 150 + 100 × 0.4 = 190.
            center += (titleBounds.get(position + 1).exactCenterX() - center) * offset;
        }
        // Example: a centre of 190 in a 400-pixel view at pivot 0.5 gives x = 190 − 200 = −10.
        int x = (int) (center - scrollView.getWidth() * scrollPivotX);
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }
}
