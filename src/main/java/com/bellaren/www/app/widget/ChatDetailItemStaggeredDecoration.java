package com.bellaren.www.app.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Spacing for a staggered grid: {@code edgeSpace} outside, twice {@code halfGap} between columns,
 * {@code verticalSpace} below each item, and above the first item of each column when
 * {@code firstRowTop}.
 */
public class ChatDetailItemStaggeredDecoration extends ChatDetailItemDecoration {

    private final int verticalSpace;
    private final boolean firstRowTop;

    public ChatDetailItemStaggeredDecoration(int edgeSpace, int halfGap, int verticalSpace, boolean firstRowTop) {
        super(edgeSpace, halfGap, 0, verticalSpace, false);
        this.verticalSpace = verticalSpace;
        this.firstRowTop = firstRowTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        if (firstRowTop && layoutManager instanceof StaggeredGridLayoutManager && position >= 0
                && position < ((StaggeredGridLayoutManager) layoutManager).getSpanCount()
                && !((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).isFullSpan()) {
            outRect.top = verticalSpace;
        }
    }
}
