/*
 * Single callback asking the implementer to fetch its latest data again.
 */
package com.bellaren.www.app.home.view;

public interface BaseFragmentView {
    /**
     * 数据重新获取最新数据
     */
    void loadData();
}
