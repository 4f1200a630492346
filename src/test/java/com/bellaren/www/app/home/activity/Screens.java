package com.bellaren.www.app.home.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.bellaren.www.app.AppHarness;

/** What the home screens' tests share: a tap on a shown text, a finger pulling a list. */
final class Screens {
    private Screens() {
    }

    /** Drags a finger over the view by dy pixels (positive: down, to refresh; negative: up, to load more) and lifts it. */
    static void pull(View view, int dy) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 10, MotionEvent.ACTION_MOVE, x, y + dy * step / 4f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppHarness.idle();
    }

    /** Taps the view that shows this text, or the nearest view around it that listens for taps. */
    static void tap(View root, String text) {
        View view = AppHarness.text(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        view.performClick();
        AppHarness.idle();
    }
}
