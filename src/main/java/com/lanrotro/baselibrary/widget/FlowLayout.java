package com.lanrotro.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout for views added by hand (search history, spec labels).
 */
public class FlowLayout extends com.lanrotro.baselibrary.widget.flowlayout.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
