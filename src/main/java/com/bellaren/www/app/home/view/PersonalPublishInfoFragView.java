/*
 * Callbacks delivering published goods as RecommendGoodsListBean entries and buyer shows as
 * BuyerShowListVO ListBean entries to the implementer.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.BuyerShowListVO;
import com.bellaren.www.app.home.bean.LabelListVO;

import java.util.List;

public interface PersonalPublishInfoFragView {

    void getPublishList(List<LabelListVO.RecommendGoodsListBean> list);

    void getBuyerShowList(List<BuyerShowListVO.ListBean> list);

}
