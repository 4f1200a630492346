/*
 * Holds a title, a list of LabelListVO.RecommendGoodsListBean items and an is_end string, all
 * through plain accessors.
 */
package com.bellaren.www.app.home.bean;

import java.util.List;

public class NodeVO {
	private String title;
	private List<LabelListVO.RecommendGoodsListBean> list;
	private String is_end;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * getGoodsMapList and setGoodsMapList read and write the field named list; no field called
	 * goodsMapList exists.
	 */
	public List<LabelListVO.RecommendGoodsListBean> getGoodsMapList() {
		return list;
	}

	public void setGoodsMapList(List<LabelListVO.RecommendGoodsListBean> list) {
		this.list = list;
	}

	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}
}
