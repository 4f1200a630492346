package com.bellaren.www.app.utils;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

/**
 * Pages a horizontal grid (a GridLayoutManager with {@code rows} rows) by {@code rows} × {@code
 * columns} items: a swipe or fling comes to rest with a page's first column at the start.
 */
public class GridPagerSnapHelper extends SnapHelper {

    private final int rows;
    private final int columns;

    public GridPagerSnapHelper(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    private int pageSize() {
        return rows * columns;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft();
        } else {
            out[1] = layoutManager.getDecoratedTop(targetView) - layoutManager.getPaddingTop();
        }
        return out;
    }

    /** The first item of the page whose start is nearest the list's start. */
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (layoutManager.getPosition(child) % pageSize() != 0) {
                continue;
            }
            int distance = Math.abs(calculateDistanceToFinalSnap(layoutManager, child)[
                    layoutManager.canScrollHorizontally() ? 0 : 1]);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    /** A fling moves one page on or back from the page at the start. */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int itemCount = layoutManager.getItemCount();
        View first = layoutManager.getChildCount() > 0 ? layoutManager.getChildAt(0) : null;
        if (itemCount == 0 || first == null) {
            return RecyclerView.NO_POSITION;
        }
        int velocity = layoutManager.canScrollHorizontally() ? velocityX : velocityY;
        int page = layoutManager.getPosition(first) / pageSize();
        if (velocity > 0) {
            page++;
        }
        int target = page * pageSize();
        return target >= itemCount ? (itemCount - 1) / pageSize() * pageSize() : target;
    }
}
