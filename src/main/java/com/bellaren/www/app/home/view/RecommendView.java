/*
 * Callbacks delivering a LabelListVO or signalling that loading over the network failed.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.LabelListVO;

public interface RecommendView{
    void getLabelList(LabelListVO labelListVO);

    void loadNetworkFailure();
}
