package com.bellaren.www.app.home.bean;

import java.util.List;

/**
 * One page of the goods of a category. is_end is "1" on the last page.
 */
public class GoodsCategorySlidelistVO {
	private List<ListBean> list;
	private String is_end;

	public List<ListBean> getList() {
		return list;
	}

	public String getIs_end() {
		return is_end;
	}

	/**
	 * A goods card, the same as a recommended goods.
	 */
	public static class ListBean extends LabelListVO.RecommendGoodsListBean {
	}
}
