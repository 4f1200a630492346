/*
 * Draws an adapter's items in a vertical list around a centre band and turns the list by offsetY,
 * a distance in pixels from item 0. Touches go through a GestureDetector: drags change offsetY
 * directly, while flings and taps start the OverScroller. During a scroller run, computeScroll
 * copies the scroller's position into offsetY on each frame. When a motion ends, settle snaps to
 * the nearest row, sets currentItem and tells the listener, and the settling flag links a finished
 * scroller run to that call. On cyclic wheels offsetY has no bounds, and mod maps rows back into
 * range.
 */
package com.lanrotro.baselibrary.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.lanrotro.baselibrary.R;
import com.lanrotro.baselibrary.widget.pickerview.adapter.ArrayWheelAdapter;

/**
 * A wheel of items scrolled up and down by dragging or flinging; it always comes to rest on an
 * item, the one between the two lines in the middle, which is the current item. A tap on another
 * item turns the wheel to it. Cyclic wheels go round past the last item to the first.
 */
public class WheelView extends View {

    /**
     * Sets the measured height in rows; onDraw draws one extra row beyond each end, so that partly
     * visible rows at the edges are filled.
     */
    private static final int VISIBLE_ITEMS = 7;

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    private ArrayWheelAdapter adapter;
    private boolean labelAfterText;
    private boolean cyclic;
    private String label;
    /**
     * 2.4 times the centre text size in pixels, set by setTextSize; it is both the row spacing and
     * the divisor in all offset arithmetic.
     */
    private float itemHeight;
    /** How far the wheel has turned from item 0, in pixels. */
    private float offsetY;
    private int currentItem;
    /**
     * True while a scroller run is under way that should end in settle.
     */
    private boolean settling;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setColor(ContextCompat.getColor(context, R.color.text));
        outPaint.setColor(ContextCompat.getColor(context, R.color.text5));
        dividerPaint.setColor(ContextCompat.getColor(context, R.color.line4));
        dividerPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outPaint.setTextAlign(Paint.Align.CENTER);
        // Besides setting the text size, this gives itemHeight its first non-zero value, which the
        // offset arithmetic divides by.
        setTextSize(16);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // A new touch stops any run and clears settling, so an interrupted fling or snap does
            // not call settle later.
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                settling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the last y minus the current y, so dragging upward increases the
                // offset and brings later items to the middle.
                offsetY = clamp(offsetY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Non-cyclic flings stop between 0 and the last item's offset; cyclic ones get
                // half of each int bound.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) maxOffset();
                // The velocity is negated because an upward fling has a negative velocityY but has
                // to increase offsetY.
                scroller.fling(0, (int) offsetY, 0, (int) -velocityY, 0, 0, min, max);
                settling = true;
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Rows from the centre, rounded: with a height of 700 and rows of 100, a tap at y
                // = 560 gives (560 − 350) / 100 = 2.1, so 2 rows forward.
                int steps = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                scrollBy(steps);
                return true;
            }
        });
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        setAdapter(adapter, false);
    }

    /**
     * @param labelAfterText true to write the label right after the current item's text (a wheel
     *                       standing alone); false to keep it at the wheel's right edge.
     */
    public void setAdapter(ArrayWheelAdapter adapter, boolean labelAfterText) {
        this.adapter = adapter;
        this.labelAfterText = labelAfterText;
        // Stops any motion and shows the first item; setCurrentItem does not call the listener.
        setCurrentItem(0);
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        settling = false;
        int count = getItemsCount();
        // Clamped to the items: with 5 items, 9 becomes 4 and −2 becomes 0.
        this.currentItem = count == 0 ? 0 : Math.max(0, Math.min(currentItem, count - 1));
        offsetY = this.currentItem * itemHeight;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** In sp. */
    public void setTextSize(float size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        centerPaint.setTextSize(px);
        // Rows away from the centre use 90% of the centre text size.
        outPaint.setTextSize(px * 0.9f);
        itemHeight = px * 2.4f;
        // Recomputed so the current item stays in the middle after the row height changes.
        offsetY = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float maxOffset() {
        // Offset of the last item: 5 items with rows of 100 give 400, and an empty list gives 0.
        return Math.max(0, getItemsCount() - 1) * itemHeight;
    }

    private float clamp(float offset) {
        // Cyclic wheels are not clamped, since every offset maps to some item.
        return cyclic ? offset : Math.max(0, Math.min(offset, maxOffset()));
    }

    private void scrollBy(int steps) {
        // Counts from the nearest row: offset 230 with rows of 100 and 2 steps targets row 4, that
        // is 400, before clamping.
        float target = clamp((Math.round(offsetY / itemHeight) + steps) * itemHeight);
        scroller.forceFinished(true);
        scroller.startScroll(0, (int) offsetY, 0, (int) (target - offsetY), 250);
        settling = true;
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a fling or tap can set settling before the up check below,
        // which then leaves settling to the end of that run.
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Settles a plain drag at once when the finger lifts.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !settling) {
            settle();
        }
        return true;
    }

    /**
     * The view framework calls this while drawing; each frame while the scroller runs, its
     * position becomes offsetY.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offsetY = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (settling) {
            settling = false;
            settle();
        }
    }

    /** Turns to the nearest item, then makes it the current one. */
    private void settle() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Example: offset 230 with rows of 100 gives nearest row 2 and target 200, so a 150 ms
        // snap of −30 starts, and the next settle finds 200 and picks index 2.
        int nearest = Math.round(offsetY / itemHeight);
        float target = nearest * itemHeight;
        // The scroller works in whole pixels, so a gap under 1 pixel counts as aligned and ends
        // the snapping.
        if (Math.abs(target - offsetY) >= 1) {
            scroller.startScroll(0, (int) offsetY, 0, (int) (target - offsetY), 150);
            settling = true;
            postInvalidateOnAnimation();
            return;
        }
        // Cyclic row −1 among 5 items is index 4; offsetY is then reset to 400, so the offset
        // stays within one turn.
        int index = cyclic ? mod(nearest, count) : Math.max(0, Math.min(nearest, count - 1));
        currentItem = index;
        offsetY = index * itemHeight;
        invalidate();
        // The listener is told after every settle, even when the item is the same as before.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(index);
        }
    }

    /**
     * A remainder that is never negative: (−1 % 5 + 5) % 5 = 4, where the plain remainder would
     * give −1.
     */
    private static int mod(int value, int count) {
        return (value % count + count) % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Seven rows: 16sp at a scaled density of 3 is 48px, so rows are 115.2 and the wanted
        // height is 806.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two dividers are one row apart around the centre and mark the band of the current
        // item.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // The row just above or at the centre; the loop goes from 4 rows before it to 4 after, 9
        // rows in all.
        int turned = (int) Math.floor(offsetY / itemHeight);
        for (int i = turned - VISIBLE_ITEMS / 2 - 1; i <= turned + VISIBLE_ITEMS / 2 + 1; i++) {
            int index = i;
            if (cyclic) {
                index = mod(i, count);
            } else if (i < 0 || i >= count) {
                continue;
            }
            // Row i sits i rows below the centre, less the turned distance.
            float y = centerY + i * itemHeight - offsetY;
            // Only the row within half a row of the centre uses the larger centre paint and gets
            // the label appended.
            boolean center = Math.abs(y - centerY) < itemHeight / 2;
            Paint paint = center ? centerPaint : outPaint;
            String text = String.valueOf(adapter.getItem(index));
            if (center && label != null && labelAfterText) {
                text += label;
            }
            // Moves the baseline by half of ascent + descent, so the text is centred vertically on
            // y.
            canvas.drawText(text, centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (label != null && !labelAfterText) {
            float labelWidth = centerPaint.measureText(label);
            // The text is aligned by its centre, so this x puts the label's right end at the right
            // padding.
            canvas.drawText(label, getWidth() - labelWidth / 2 - getPaddingRight(),
                    centerY - (centerPaint.ascent() + centerPaint.descent()) / 2, centerPaint);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
