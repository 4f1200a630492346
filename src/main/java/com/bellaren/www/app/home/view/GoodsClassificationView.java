/*
 * Callbacks delivering a goods classification as a list of TreeBean entries and a
 * GoodsCategorySlidelistVO to the implementer; the classification method matches the one in
 * DistributionAreaView.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.GoodsCategorySlidelistVO;
import com.bellaren.www.app.home.bean.GoodsClassificationVO;

import java.util.List;

public interface GoodsClassificationView {
    void getGoodsClassification(List<GoodsClassificationVO.TreeBean> treeBeans);
    void getGoodsCategorySlideList(GoodsCategorySlidelistVO goodsCategorySlidelistVO);

}
