/*
 * bindActivity moves the decor view's first child into this layout and puts this layout in the
 * decor view, so every touch on the page passes through it first. onInterceptTouchEvent records
 * downX and claims the gesture once a move that started within edgeSize of the left passes the
 * touch slop. onTouchEvent then shifts content by the finger's distance and, on release, animates
 * it off or back.
 */
package com.lanrotro.baselibrary.widget;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Swipe-to-close: once bound, it wraps the activity's window content; a drag to the right that
 * starts at the left edge moves the page along, and letting go past a third of the width finishes
 * the activity (otherwise the page slides back).
 */
public class SlidingLayout extends FrameLayout {

    private final int touchSlop;
    private final float edgeSize;
    private Activity activity;
    private View content;
    private float downX;
    private boolean dragging;

    public SlidingLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 24 dp: the width of the strip at the left edge where a drag must start.
        edgeSize = 24 * getResources().getDisplayMetrics().density;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        content = decorView.getChildAt(0);
        decorView.removeView(content);
        addView(content);
        // content is removed from the decor view before being added here, since addView fails for
        // a view that still has a parent.
        decorView.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downX <= edgeSize && ev.getX() - downX > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (content == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return downX <= edgeSize;
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0 so that dragging back past the start point never moves the page
                // left.
                content.setTranslationX(Math.max(0, event.getX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // For a layout 1080 pixels wide, releasing past 360 pixels finishes the activity.
                if (content.getTranslationX() > getWidth() / 3f) {
                    content.animate().translationX(getWidth()).withEndAction(() -> {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                    }).start();
                } else {
                    content.animate().translationX(0).start();
                }
                return true;
            default:
                return true;
        }
    }
}
