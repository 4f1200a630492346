package com.bellaren.www.app.home.bean;

import java.util.List;

/**
 * One page of a user's buyer shows. width and height are the cover's size as numbers in text
 * form.
 */
public class BuyerShowListVO {
	private List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	public static class ListBean {
		private String id;
		private String goodsid;
		private String coverimg;
		private String width;
		private String height;
		private String name;
		private String price;
		private String likes_num;
		private String play_num;

		public String getId() {
			return id;
		}

		public String getGoodsid() {
			return goodsid;
		}

		public String getCoverimg() {
			return coverimg;
		}

		public String getWidth() {
			return width;
		}

		public String getHeight() {
			return height;
		}

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}

		public String getLikes_num() {
			return likes_num;
		}

		public String getPlay_num() {
			return play_num;
		}
	}
}
