/*
 * Receives the share-info bean that SetUpPresenter loads for the settings screen.
 */
package com.bellaren.www.app.user.view;

import com.bellaren.www.app.goods.bean.GoodsDetailVO;

public interface SetUpView {
    void getShareVersion(GoodsDetailVO.ShareInfoBean shareInfoBean);
}
