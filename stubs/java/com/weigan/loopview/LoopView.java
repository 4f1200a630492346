// Replacement for com.weigan.loopview's LoopView: a wheel of texts; the selected index indexes the caller's list.
package com.weigan.loopview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class LoopView extends NumberPicker {

    private boolean loop = true;

    public LoopView(Context context) {
        super(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The wheel stops at its first and last item instead of going round. */
    public void setNotLoop() {
        loop = false;
        setWrapSelectorWheel(false);
    }

    /** Shows these texts and selects the first. */
    public void setItems(List<String> items) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
        setValue(0);
        setWrapSelectorWheel(loop);
    }

    public int getSelectedItem() {
        return getValue();
    }
}
