package com.bellaren.www.app.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits a text by its width in half-width units: a Chinese (or other non-ASCII) character counts
 * 2, an ASCII character 1. Typing past the limit keeps only what still fits.
 */
public class MaxTextNormalLengthFilter implements InputFilter {

    private int maxLength = Integer.MAX_VALUE;

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /** The text's length in half-width units. */
    public int getTextLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += unit(text.charAt(i));
        }
        return length;
    }

    private static int unit(char c) {
        return c < 128 ? 1 : 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = getTextLength(dest.subSequence(0, dstart).toString())
                + getTextLength(dest.subSequence(dend, dest.length()).toString());
        int room = maxLength - kept;
        int i = start;
        while (i < end && room - unit(source.charAt(i)) >= 0) {
            room -= unit(source.charAt(i));
            i++;
        }
        return i == end ? null : source.subSequence(start, i);
    }
}
