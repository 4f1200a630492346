package com.bellaren.www.app.home.bean;

import java.util.List;

/**
 * What the evaluation screen needs: the goods image, the grades and reasons to choose from, and
 * the user's earlier evaluation of this goods, if any.
 */
public class EvaluateVO {
	private String goods_img;
	private List<ReasonListBean> grade_list;
	private List<ReasonListBean> reason_list;
	private EvaluationBean evaluation;

	public String getGoods_img() {
		return goods_img;
	}

	public List<ReasonListBean> getGrade_list() {
		return grade_list;
	}

	public List<ReasonListBean> getReason_list() {
		return reason_list;
	}

	public EvaluationBean getEvaluation() {
		return evaluation;
	}

	/**
	 * A choice: the text shown and the value sent.
	 */
	public static class ReasonListBean {
		private String text;
		private String value;

		public String getText() {
			return text;
		}

		public String getValue() {
			return value;
		}
	}

	public static class EvaluationBean {
		private String order_code;
		private String grade;
		private String reason;
		private String evaluation;
		private List<String> images;
		private VideoInfoBean video_info;

		public String getOrder_code() {
			return order_code;
		}

		public String getGrade() {
			return grade;
		}

		public String getReason() {
			return reason;
		}

		public String getEvaluation() {
			return evaluation;
		}

		public List<String> getImages() {
			return images;
		}

		public VideoInfoBean getVideo_info() {
			return video_info;
		}

		/**
		 * The video: duration, width and height are numbers in text form.
		 */
		public static class VideoInfoBean {
			private String url;
			private String duration;
			private String width;
			private String height;

			public String getUrl() {
				return url;
			}

			public String getDuration() {
				return duration;
			}

			public String getWidth() {
				return width;
			}

			public String getHeight() {
				return height;
			}
		}
	}
}
