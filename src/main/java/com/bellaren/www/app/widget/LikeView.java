/*
 * Finds a double tap from the time between two finger-down events. On the second one it adds a
 * short-lived heart TextView centred on the touch point, which grows, rises and fades, then
 * removes itself. Every event still goes on to FrameLayout's own handling, so single taps reach
 * the click listener as usual.
 */
package com.bellaren.www.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The tap area over a video. A double tap makes a red heart rise and fade where the finger was;
 * the taps themselves go to the click listener (a {@link MyClickListener}).
 */
public class LikeView extends FrameLayout {

    private static final long DOUBLE_TAP_TIMEOUT = 300;

    /**
     * Reset to 0 after a double tap so that the next tap starts a new pair.
     */
    private long lastDownTime;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Being clickable makes super.onTouchEvent consume the down event, so this view keeps
        // receiving the rest of the gesture.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = SystemClock.uptimeMillis();
            if (now - lastDownTime <= DOUBLE_TAP_TIMEOUT) {
                showHeart(event.getX(), event.getY());
                // For example, with downs at 0, 200 and 400 ms, only the 200 ms one shows a heart,
                // and 400 starts a fresh pair.
                lastDownTime = 0;
            } else {
                lastDownTime = now;
            }
        }
        return super.onTouchEvent(event);
    }

    private void showHeart(float x, float y) {
        final TextView heart = new TextView(getContext());
        heart.setText("\u2665");
        heart.setTextColor(Color.RED);
        heart.setTextSize(64);
        heart.setGravity(Gravity.CENTER);
        // Measuring before the view is laid out gives its size, so it can be centred on the
        // finger.
        heart.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(heart, lp);
        heart.setX(x - heart.getMeasuredWidth() / 2f);
        heart.setY(y - heart.getMeasuredHeight() / 2f);
        heart.setScaleX(0.6f);
        heart.setScaleY(0.6f);
        // The heart rises by its own height while fading, and removing it at the end keeps
        // finished hearts from piling up in the layout.
        heart.animate().scaleX(1.2f).scaleY(1.2f).translationYBy(-heart.getMeasuredHeight()).alpha(0f)
                .setDuration(800).withEndAction(() -> removeView(heart)).start();
    }
}
