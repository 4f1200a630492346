package com.bellaren.www.app.widget.refresh;

import android.content.Context;

import com.bellaren.www.app.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * The refresh layout's default header: a spinner and "正在刷新…".
 */
public class CustomRefreshHeader extends RefreshStateView implements RefreshHeader {

    public CustomRefreshHeader(Context context) {
        super(context, R.string.widget_refreshing);
    }
}
