/*
 * Gives the drawable a line of its own height and draws it at the text's middle. getSize reshapes
 * the line's font metrics around the text's centre, and draw puts the image's centre on that same
 * point, so the two methods must agree on how the centre is found.
 */
package com.bellaren.www.app.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in a line of text, centred on the text's height rather than sitting on its baseline
 * (labels such as "秒杀" in front of goods names).
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            // The centre above the baseline: with ascent -28 and descent 7 it is -21 / 2 = -10.
            int textCenter = (font.ascent + font.descent) / 2;
            // The taller of image and text sets the half-height: a 40 px image against 35 px text
            // gives 20, so the line runs from -30 to 10.
            int half = Math.max(bounds.height(), font.descent - font.ascent) / 2;
            fm.ascent = textCenter - half;
            fm.top = fm.ascent;
            fm.descent = textCenter + half;
            fm.bottom = fm.descent;
        }
        // The span's width is the drawable's right edge, so its bounds must be set before the span
        // is laid out; unset bounds give zero width.
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        // y is the baseline, so the image's top is the text centre less half the image's height.
        int drawableTop = y + (font.ascent + font.descent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, drawableTop);
        drawable.draw(canvas);
        canvas.restore();
    }
}
