/*
 * Callbacks delivering a GoodsCategoryListVO or signalling that loading over the network failed.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.GoodsCategoryListVO;

public interface FirstTypeView {
    void getGoodsCategoryList(GoodsCategoryListVO goodsCategoryListVO);

    void loadNetworkFailure();
}
