package com.bellaren.www.app.home.bean;

import java.util.List;

/**
 * One page of the user's published goods. status: 100 in review, 900 refused (deny_desc says
 * why), 200 on sale, 209 off the shelf, 800; type is "DRAFT" for a draft.
 */
public class MyPublishVO {
	private List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	public static class ListBean {
		private String id;
		private String status;
		private String type;
		private String img;
		private String name;
		private String price;
		private String is_cps;
		private String stock;
		private String deny_desc;

		public String getId() {
			return id;
		}

		public String getStatus() {
			return status;
		}

		public String getType() {
			return type;
		}

		public String getImg() {
			return img;
		}

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}

		public String getIs_cps() {
			return is_cps;
		}

		public String getStock() {
			return stock;
		}

		public String getDeny_desc() {
			return deny_desc;
		}
	}
}
