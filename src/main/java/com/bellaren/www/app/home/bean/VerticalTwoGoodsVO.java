/*
 * Holds one package-private list of LabelListVO.RecommendGoodsListBean items, reachable directly
 * from this package as well as through its accessors.
 */
package com.bellaren.www.app.home.bean;

import java.util.List;

public class VerticalTwoGoodsVO {

	List<LabelListVO.RecommendGoodsListBean> goodsBean;

	public List<LabelListVO.RecommendGoodsListBean> getGoodsBean() {
		return goodsBean;
	}

	public void setGoodsBean(List<LabelListVO.RecommendGoodsListBean> goodsBean) {
		this.goodsBean = goodsBean;
	}
}
