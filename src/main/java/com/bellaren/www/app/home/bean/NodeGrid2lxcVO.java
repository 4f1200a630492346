/*
 * Extends BaseNodeVO with a showMore string, an idCode string and a list of goods groups, all
 * stored and returned unchanged.
 */
package com.bellaren.www.app.home.bean;

import java.util.List;

public class NodeGrid2lxcVO extends BaseNodeVO {

	private String showMore;
	private String idCode;
	/**
	 * Unlike NodeGridVO, each element is a VerticalTwoGoodsVO that itself wraps a list of goods
	 * items, so the goods sit two levels deep.
	 */
	private List<VerticalTwoGoodsVO> recommendGoodsList;

	public List<VerticalTwoGoodsVO> getRecommendGoodsList() {
		return recommendGoodsList;
	}

	public void setRecommendGoodsList(List<VerticalTwoGoodsVO> recommendGoodsList) {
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
