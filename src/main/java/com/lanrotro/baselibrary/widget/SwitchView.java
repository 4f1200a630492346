/*
 * Stores its state in the opened flag. performClick flips it through setOpened, which redraws, and
 * onDraw takes the track colour and the knob side from it. Being clickable lets a tap reach
 * performClick. The view asks for 48 by 28 dp unless the parent fixes its size.
 */
package com.lanrotro.baselibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.lanrotro.baselibrary.R;

/**
 * An on/off switch: a rounded track with a round knob, red and knob right when on, grey and knob
 * left when off. A tap flips it.
 */
public class SwitchView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean opened;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        setOpened(!opened);
        // The flag changes before super.performClick, so click listeners already read the new
        // state from isOpened.
        return super.performClick();
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float radius = height / 2;
        track.set(0, 0, getWidth(), height);
        paint.setColor(ContextCompat.getColor(getContext(), opened ? R.color.main_color : R.color.switch_uncheck));
        canvas.drawRoundRect(track, radius, radius, paint);
        paint.setColor(Color.WHITE);
        float knobX = opened ? getWidth() - radius : radius;
        // The knob's radius is a tenth of the height smaller than half the height. At 28 px tall
        // it has radius 11.2, centred 14 px from one end, which leaves a 2.8 px border.
        canvas.drawCircle(knobX, radius, radius - height / 10, paint);
    }
}
