/*
 * Wraps a single list of LabelListVO.RecommendGoodsListBean items; the setter keeps the given
 * reference, so later changes to that list show through the getter.
 */
package com.bellaren.www.app.home.bean;

import java.util.List;

public class DistributionAreaVO {
	private List<LabelListVO.RecommendGoodsListBean> list;

	public List<LabelListVO.RecommendGoodsListBean> getList() {
		return list;
	}

	public void setList(List<LabelListVO.RecommendGoodsListBean> list) {
		this.list = list;
	}
}
