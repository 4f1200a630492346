package com.bellaren.www.app.widget.refresh;

import android.content.Context;
import android.view.View;

import com.bellaren.www.app.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * The footer of the category screen: a spinner while a page loads, and after the last page the
 * hint that pulling up goes to the next category.
 */
public class ClassificationRefreshFooter extends RefreshStateView implements RefreshFooter {

    public ClassificationRefreshFooter(Context context) {
        super(context, R.string.widget_next_category);
        setFooterTextStatus(View.GONE);
    }

    /** VISIBLE shows the next-category hint in place of the spinner; GONE brings the spinner back. */
    public void setFooterTextStatus(int visibility) {
        textView.setVisibility(visibility);
        progressBar.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
