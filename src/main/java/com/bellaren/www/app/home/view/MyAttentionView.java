/*
 * Callbacks delivering an AttentionListVO or signalling that loading over the network failed.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.AttentionListVO;

public interface MyAttentionView {

    //获取数据
    void getAttentionData(AttentionListVO attentionListVO);

    void loadNetworkFailure();
}
