package com.bellaren.www.app.widget.refresh;

import android.content.Context;

import com.bellaren.www.app.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The refresh layout's default footer: a spinner and "正在加载…".
 */
public class CustomRefreshFooter extends RefreshStateView implements RefreshFooter {

    public CustomRefreshFooter(Context context) {
        super(context, R.string.widget_loading_more);
    }
}
