/*
 * Callbacks delivering a GoodsCategorySlidelistVO, and a goods classification as a list of
 * TreeBean entries, to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.GoodsCategorySlidelistVO;
import com.bellaren.www.app.home.bean.GoodsClassificationVO;

import java.util.List;

public interface DistributionAreaView{
    void getCpsList(GoodsCategorySlidelistVO goodsCategorySlidelistVO);

    void getGoodsClassification(List<GoodsClassificationVO.TreeBean> treeBeans);

}
