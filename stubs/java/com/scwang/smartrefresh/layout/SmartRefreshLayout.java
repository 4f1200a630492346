// Replacement for SmartRefreshLayout 1.x's SmartRefreshLayout: wraps its content; a pull down refreshes, the end of the list or a pull up loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;
    private View headerView;
    private View footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean headerTranslationContent = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private boolean dragging;
    private boolean pullingDown;
    /** How far the content follows the finger: positive pulled down, negative pulled up. */
    private int dragOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        // Without a creator, this stub shows no header or footer. The library falls back to
        // default indicators of its own.
        if (headerCreator != null) {
            setRefreshHeader(headerCreator.createRefreshHeader(context, this));
        }
        if (footerCreator != null) {
            setRefreshFooter(footerCreator.createRefreshFooter(context, this));
        }
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    // ---- RefreshLayout ----

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = true;
    }

    @Override
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    @Override
    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    @Override
    public void setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
    }

    @Override
    public void setEnableHeaderTranslationContent(boolean enabled) {
        headerTranslationContent = enabled;
    }

    @Override
    public void setRefreshHeader(RefreshHeader header) {
        removeView(headerView);
        headerView = header.getView();
        addView(headerView);
    }

    @Override
    public void setRefreshFooter(RefreshFooter footer) {
        removeView(footerView);
        footerView = footer.getView();
        addView(footerView);
    }

    @Override
    public void autoRefresh() {
        startRefresh();
    }

    @Override
    public void finishRefresh() {
        // Refreshing ends at once in the next layout pass. The library's finishRefresh waits
        // briefly and animates the header away.
        refreshing = false;
        requestLayout();
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        requestLayout();
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        requestLayout();
        handler.post(() -> {
            if (refreshing && refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
    }

    private void startLoadMore() {
        if (loading || refreshing || !enableLoadMore) {
            return;
        }
        loading = true;
        requestLayout();
        handler.post(() -> {
            if (loading && loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        });
    }

    // ---- content ----

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    /** Lists inside the content load more when scrolled to their end; the indicators are drawn over the content. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        watchLists(content());
        if (headerView != null) {
            bringChildToFront(headerView);
        }
        if (footerView != null) {
            bringChildToFront(footerView);
        }
    }

    private void watchLists(View view) {
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView list, int dx, int dy) {
                    if (enableAutoLoadMore && !list.canScrollVertically(1) && list.canScrollVertically(-1)) {
                        startLoadMore();
                    }
                }
            });
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                watchLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Whether the view or a view inside it can still scroll in that direction (negative: up). */
    private static boolean canScroll(View view, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (canScroll(((ViewGroup) view).getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- pull gestures ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && !refreshing && !loading) {
                    pullingDown = dy > touchSlop && enableRefresh && !canScroll(content(), -1);
                    dragging = pullingDown || dy < -touchSlop && enableLoadMore && !canScroll(content(), 1);
                }
                if (dragging) {
                    // The finger's travel is simply halved, and on release the content jumps back
                    // in one layout pass. The library damps the pull and animates the rebound.
                    dragOffset = pullingDown ? Math.max(0, (int) dy / 2) : Math.min(0, (int) dy / 2);
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (dragOffset >= triggerDistance) {
                        startRefresh();
                    } else if (dragOffset <= -triggerDistance) {
                        startLoadMore();
                    }
                    dragOffset = 0;
                    requestLayout();
                    return true;
                }
                break;
        }
        return dragging;
    }

    // ---- measure and layout: the header sits above the content, the footer below it ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View content = content();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
            height = resolveSize(content.getMeasuredHeight(), heightMeasureSpec);
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
        for (View indicator : new View[]{headerView, footerView}) {
            if (indicator != null) {
                int h = indicator.getLayoutParams().height;
                indicator.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h > 0
                        ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int offset = dragOffset;
        if (refreshing && headerView != null) {
            offset = headerView.getMeasuredHeight();
        } else if (loading && footerView != null) {
            offset = -footerView.getMeasuredHeight();
        }
        View content = content();
        if (content != null) {
            int top = offset < 0 || headerTranslationContent ? offset : 0;
            content.layout(0, top, width, top + height);
        }
        if (headerView != null) {
            int bottom = Math.max(offset, 0);
            headerView.layout(0, bottom - headerView.getMeasuredHeight(), width, bottom);
        }
        if (footerView != null) {
            int top = height + Math.min(offset, 0);
            footerView.layout(0, top, width, top + footerView.getMeasuredHeight());
        }
    }
}
