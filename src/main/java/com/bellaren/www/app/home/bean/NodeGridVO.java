/*
 * Extends BaseNodeVO with a showMore string, an idCode string and a flat list of goods items, each
 * accessor passing its field through unchanged.
 */
package com.bellaren.www.app.home.bean;

import java.util.List;

public class NodeGridVO extends BaseNodeVO {

	private String showMore;
	private String idCode;
	/**
	 * Elements are LabelListVO.RecommendGoodsListBean directly, one level deep, in contrast with
	 * NodeGrid2lxcVO's nested groups.
	 */
	private List<LabelListVO.RecommendGoodsListBean> recommendGoodsList;

	public List<LabelListVO.RecommendGoodsListBean> getRecommendGoodsList() {
		return recommendGoodsList;
	}

	public void setRecommendGoodsList(List<LabelListVO.RecommendGoodsListBean> recommendGoodsList) {
		this.recommendGoodsList = recommendGoodsList;
	}

	public String getShowMore() {
		return showMore;
	}

	public void setShowMore(String showMore) {
		this.showMore = showMore;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}
}
