/*
 * Groups several lists into one object: a goods list, banner images, subcategories reused from
 * HomeVO, a new-goods section and a brands section, plus an is_end string. NewGoodsBean and
 * BrandsBean each carry a title and their own list, and BrandsBean's list holds BrandsListBean
 * entries made of a logo and an idcode. Every accessor stores or returns its field as is, so any
 * field not set stays null.
 */
package com.bellaren.www.app.home.bean;

import java.util.List;

public class GoodsCategoryListVO {
	private List<LabelListVO.RecommendGoodsListBean> list;
	private List<LabelListVO.BannerImgsBean> banner_imgs;
	private List<HomeVO.CategoriesBean> sub_categories;
	private NewGoodsBean new_goods;
	private BrandsBean brands;
	private String is_end;
	public List<LabelListVO.RecommendGoodsListBean> getList() {
		return list;
	}

	public void setList(List<LabelListVO.RecommendGoodsListBean> list) {
		this.list = list;
	}

	public List<LabelListVO.BannerImgsBean> getBanner_imgs() {
		return banner_imgs;
	}

	public void setBanner_imgs(List<LabelListVO.BannerImgsBean> banner_imgs) {
		this.banner_imgs = banner_imgs;
	}

	public List<HomeVO.CategoriesBean> getSub_categories() {
		return sub_categories;
	}

	public void setSub_categories(List<HomeVO.CategoriesBean> sub_categories) {
		this.sub_categories = sub_categories;
	}

	public NewGoodsBean getNew_goods() {
		return new_goods;
	}

	public void setNew_goods(NewGoodsBean new_goods) {
		this.new_goods = new_goods;
	}

	public BrandsBean getBrands() {
		return brands;
	}

	public void setBrands(BrandsBean brands) {
		this.brands = brands;
	}

	/**
	 * Section with a title, a show_more string, an idcode string and its own goods list of the
	 * same item type as the outer list.
	 */
	public static class NewGoodsBean {

		private String title;
		private String show_more;
		private List<LabelListVO.RecommendGoodsListBean> list;
		private String idcode;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getIdcode() {
			return idcode;
		}

		public void setIdcode(String idcode) {
			this.idcode = idcode;
		}

		public String getShow_more() {
			return show_more;
		}

		public void setShow_more(String show_more) {
			this.show_more = show_more;
		}

		public List<LabelListVO.RecommendGoodsListBean> getList() {
			return list;
		}

		public void setList(List<LabelListVO.RecommendGoodsListBean> list) {
			this.list = list;
		}
	}

	/**
	 * Section whose list holds BrandsListBean entries rather than goods items.
	 */
	public static class BrandsBean {

		private String title;
		private List<BrandsListBean> list;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public List<BrandsListBean> getList() {
			return list;
		}

		public void setList(List<BrandsListBean> list) {
			this.list = list;
		}
	}

	/**
	 * One brand entry made of a logo string and an idcode string, both free-form text with no
	 * validation.
	 */
	public static class BrandsListBean {

		private String logo;
		private String idcode;

		public String getIdcode() {
			return idcode;
		}

		public void setIdcode(String idcode) {
			this.idcode = idcode;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}


	}

	/**
	 * These is_end accessors sit after the nested classes but belong to the outer class, in the
	 * same style as CouponTopicVO and NodeVO.
	 */
	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}
}
