/*
 * Callback delivering a SalesListVO to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.assemble.bean.SalesListVO;

public interface SalesListView {

    void getSalesList(SalesListVO salesListVO);
}
