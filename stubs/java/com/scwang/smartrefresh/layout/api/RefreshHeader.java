// Replacement for SmartRefreshLayout 1.x's RefreshHeader: the indicator shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
}
