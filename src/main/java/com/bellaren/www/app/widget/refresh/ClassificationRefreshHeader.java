package com.bellaren.www.app.widget.refresh;

import android.content.Context;

import com.bellaren.www.app.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The header of the category screen, where pulling down goes to the previous category.
 */
public class ClassificationRefreshHeader extends RefreshStateView implements RefreshHeader {

    public ClassificationRefreshHeader(Context context) {
        super(context, R.string.widget_previous_category);
    }
}
