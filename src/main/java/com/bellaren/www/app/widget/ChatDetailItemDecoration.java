package com.bellaren.www.app.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spacing for goods grids (GridLayoutManager or StaggeredGridLayoutManager): {@code edgeSpace}
 * outside the first and last columns, twice {@code halfGap} between columns, {@code topSpace}
 * above and {@code bottomSpace} below each item. Views across the whole width (headers, footers)
 * get no spacing. The flags say whether the first row also gets its top space and the last row its
 * bottom space.
 */
public class ChatDetailItemDecoration extends RecyclerView.ItemDecoration {

    private final int edgeSpace;
    private final int halfGap;
    private final int topSpace;
    private final int bottomSpace;
    private final boolean firstRowTop;
    private final boolean lastRowBottom;

    public ChatDetailItemDecoration(int edgeSpace, int halfGap, int topSpace, int bottomSpace, boolean firstRowTop) {
        this(edgeSpace, halfGap, topSpace, bottomSpace, firstRowTop, true);
    }

    public ChatDetailItemDecoration(int edgeSpace, int halfGap, int topSpace, int bottomSpace, boolean firstRowTop,
                                    boolean lastRowBottom) {
        this.edgeSpace = edgeSpace;
        this.halfGap = halfGap;
        this.topSpace = topSpace;
        this.bottomSpace = bottomSpace;
        this.firstRowTop = firstRowTop;
        this.lastRowBottom = lastRowBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount;
        int spanIndex;
        int row;
        int lastRow;
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layoutManager;
            spanCount = grid.getSpanCount();
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            if (lookup.getSpanSize(position) >= spanCount) {
                return;
            }
            spanIndex = lookup.getSpanIndex(position, spanCount);
            int firstRow = firstGridRow(lookup, spanCount, state.getItemCount());
            row = lookup.getSpanGroupIndex(position, spanCount) - firstRow;
            lastRow = lastGridRow(lookup, spanCount, state.getItemCount()) - firstRow;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp.isFullSpan()) {
                return;
            }
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            spanIndex = lp.getSpanIndex();
            row = position < spanCount ? 0 : 1;
            lastRow = Integer.MAX_VALUE;
        } else {
            return;
        }
        outRect.left = spanIndex == 0 ? edgeSpace : halfGap;
        outRect.right = spanIndex == spanCount - 1 ? edgeSpace : halfGap;
        outRect.top = row > 0 || firstRowTop ? topSpace : 0;
        outRect.bottom = row < lastRow || lastRowBottom ? bottomSpace : 0;
    }

    /** The row of the first item that is not across the whole width. */
    private static int firstGridRow(GridLayoutManager.SpanSizeLookup lookup, int spanCount, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            if (lookup.getSpanSize(i) < spanCount) {
                return lookup.getSpanGroupIndex(i, spanCount);
            }
        }
        return 0;
    }

    /** The row of the last item that is not across the whole width. */
    private static int lastGridRow(GridLayoutManager.SpanSizeLookup lookup, int spanCount, int itemCount) {
        for (int i = itemCount - 1; i >= 0; i--) {
            if (lookup.getSpanSize(i) < spanCount) {
                return lookup.getSpanGroupIndex(i, spanCount);
            }
        }
        return 0;
    }
}
