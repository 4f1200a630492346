/*
 * Wraps one ListBean of four string settings, reached by calling getList() first, which returns
 * null until setList has been called.
 */
package com.bellaren.www.app.home.bean;

public class SetListVO {
	private ListBean list;

	public ListBean getList() {
		return list;
	}

	public void setList(ListBean list) {
		this.list = list;
	}

	/**
	 * Settings holder with data_report and three length limits, each stored as given.
	 */
	public static class ListBean {
		private String data_report;
		/**
		 * The length limits are stored as text, so numeric use needs conversion; Integer.parseInt,
		 * for instance, throws NumberFormatException on null or non-digit text.
		 */
		private String goods_title_max_length;
		private String video_time_min_length;
		private String video_time_max_length;

		public String getData_report() {
			return data_report;
		}

		public void setData_report(String data_report) {
			this.data_report = data_report;
		}

		public String getGoods_title_max_length() {
			return goods_title_max_length;
		}

		public void setGoods_title_max_length(String goods_title_max_length) {
			this.goods_title_max_length = goods_title_max_length;
		}

		public String getVideo_time_min_length() {
			return video_time_min_length;
		}

		public void setVideo_time_min_length(String video_time_min_length) {
			this.video_time_min_length = video_time_min_length;
		}

		public String getVideo_time_max_length() {
			return video_time_max_length;
		}

		public void setVideo_time_max_length(String video_time_max_length) {
			this.video_time_max_length = video_time_max_length;
		}
	}
}
