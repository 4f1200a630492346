/*
 * Callback delivering search results as a list of RecommendGoodsListBean entries.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.LabelListVO;

import java.util.List;

public interface SearchView{
    void getSearchList(List<LabelListVO.RecommendGoodsListBean> list);
}
