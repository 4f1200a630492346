// Replacement for SmartRefreshLayout 1.x's RefreshLayout: what screens and presenters call on a refresh layout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /** Whether reaching the end of the list starts loading more (otherwise a pull up is needed). */
    void setEnableAutoLoadMore(boolean enabled);

    /** Whether the content moves down under the header or the header covers it. */
    void setEnableHeaderTranslationContent(boolean enabled);

    void setRefreshHeader(RefreshHeader header);

    void setRefreshFooter(RefreshFooter footer);

    /** Shows the header and calls the refresh listener. */
    void autoRefresh();

    void finishRefresh();

    void finishLoadMore();
}
