/*
 * Pairs a list of LabelListVO.RecommendGoodsListBean items with an is_end string, and both pass
 * through unchanged getters and setters.
 */
package com.bellaren.www.app.home.bean;

import java.util.List;

public class CouponTopicVO {
	private List<LabelListVO.RecommendGoodsListBean> list;
	/**
	 * is_end is kept as text rather than a boolean, so callers decide how to read it.
	 */
	private String is_end;

	public List<LabelListVO.RecommendGoodsListBean> getList() {
		return list;
	}

	public void setList(List<LabelListVO.RecommendGoodsListBean> list) {
		this.list = list;
	}

	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}
}
