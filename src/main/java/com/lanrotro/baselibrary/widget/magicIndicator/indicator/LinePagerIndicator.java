/*
 * Draws one rounded bar: onPageScrolled computes its rectangle from the title bounds
 * CommonNavigator passes in, and onDraw paints that rectangle. For each scroll step, the bar's
 * ends are worked out under the current title and under the next. The left end then moves by
 * startInterpolator and the right end by endInterpolator, while the per-page colours blend by the
 * raw offset. The setters only store values, and they show after the next onPageScrolled
 * recomputes the rectangle.
 */
package com.lanrotro.baselibrary.widget.magicIndicator.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom under the selected title that slides to the next one during a
 * swipe; its two ends may follow the swipe at different speeds (start and end interpolators). In
 * mode 0 it spans the title, less {@code xOffset} on each side; in {@link #MODE_EXACTLY} it is
 * {@code lineWidth} long, centred under the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * Only this value gives a fixed-length bar; every other mode value makes the bar span the
     * title less xOffset.
     */
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Empty until the first onPageScrolled, so nothing is drawn before that.
     */
    private final RectF lineRect = new RectF();
    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    /**
     * After onPositionDataProvide, this is the navigator's own list, refilled in place at each
     * layout.
     */
    private List<Rect> titleBounds = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private int mode;
    private float lineWidth;
    private float lineHeight;
    private float roundRadius;
    private float xOffset;
    private float yOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        // Defaults: 3dp thick and 10dp long, the length used only in MODE_EXACTLY.
        lineHeight = 3 * getResources().getDisplayMetrics().density;
        lineWidth = 10 * getResources().getDisplayMetrics().density;
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titleBounds = titleBounds;
    }

    /**
     * When no bounds are known yet, or position is negative, the old rectangle stays and nothing
     * is redrawn.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleBounds.isEmpty() || position < 0) {
            return;
        }
        // Both indices are capped at the last title, so on the last page current and next are the
        // same and the bar does not move.
        Rect current = titleBounds.get(Math.min(position, titleBounds.size() - 1));
        Rect next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        float currentLeft = lineLeft(current);
        float nextLeft = lineLeft(next);
        float currentRight = lineRight(current);
        float nextRight = lineRight(next);
        // Example: with linear interpolators, ends 0–100 moving to 100–220 at offset 0.5 give a
        // bar from 50 to 160.
        float left = currentLeft + (nextLeft - currentLeft) * startInterpolator.getInterpolation(positionOffset);
        float right = currentRight + (nextRight - currentRight) * endInterpolator.getInterpolation(positionOffset);
        // The bar's bottom edge sits yOffset above the view's bottom, and the bar extends
        // lineHeight upward from there.
        float bottom = getHeight() - yOffset;
        lineRect.set(left, bottom - lineHeight, right, bottom);
        if (!colors.isEmpty()) {
            // Colours repeat by page: with two colours, page 2 uses the first and page 3 the
            // second.
            int currentColor = colors.get(position % colors.size());
            int nextColor = colors.get((position + 1) % colors.size());
            paint.setColor((Integer) argbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }
        invalidate();
    }

    private float lineLeft(Rect title) {
        // Example in MODE_EXACTLY: a title centred at 150 with lineWidth 30 gives a bar from 135
        // to 165.
        return mode == MODE_EXACTLY ? title.exactCenterX() - lineWidth / 2 : title.left + xOffset;
    }

    private float lineRight(Rect title) {
        return mode == MODE_EXACTLY ? title.exactCenterX() + lineWidth / 2 : title.right - xOffset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setXOffset(float xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public Interpolator getStartInterpolator() {
        return startInterpolator;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        this.startInterpolator = startInterpolator;
    }

    public Interpolator getEndInterpolator() {
        return endInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        this.endInterpolator = endInterpolator;
    }

    /** One colour, or one per page in turn. */
    public void setColors(Integer... colors) {
        // Arrays.asList wraps the varargs array in a fixed-size list; with no arguments the list
        // is empty and onPageScrolled leaves the paint colour as it is.
        this.colors = Arrays.asList(colors);
    }
}
