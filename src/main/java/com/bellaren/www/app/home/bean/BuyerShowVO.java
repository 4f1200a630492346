/*
 * Holds one page in two levels: the outer object carries the next-page cursor and the rows, and
 * each ListBean is one evaluation with its goods, review state, images and video fields. Every
 * value but images and share_info is text.
 */
package com.bellaren.www.app.home.bean;

import com.bellaren.www.app.goods.bean.GoodsDetailVO;

import java.util.List;

/**
 * One page of the user's own buyer shows (evaluations with photos or a video). pagetime is the
 * cursor of the next page. status is STATUS_AUDIT_PASS, STATUS_WAIT_AUDIT or STATUS_AUDIT_DENY.
 */
public class BuyerShowVO {
	private String pagetime;
	private List<ListBean> list;

	public String getPagetime() {
		return pagetime;
	}

	public List<ListBean> getList() {
		return list;
	}

	public static class ListBean {
		private String id;
		private String order_code;
		private String goodsid;
		private String goods_attr_id;
		private String goods_name;
		private String price;
		private String evaluation;
		private List<String> images;
		private String status;
		private String deny_reason;
		private String video;
		private String video_coverimg;
		/**
		 * Width and height come as text, unlike the int sizes in LikersListVO.ListBean, so a
		 * caller parses them before working out the cover's shape: "720" and "1280" give 720 /
		 * 1280 = 0.5625.
		 */
		private String video_width;
		private String video_height;
		/**
		 * Reuses the share block of the goods detail answer, so a change to
		 * GoodsDetailVO.ShareInfoBean changes this row too.
		 */
		private GoodsDetailVO.ShareInfoBean share_info;

		public String getId() {
			return id;
		}

		public String getOrder_code() {
			return order_code;
		}

		public String getGoodsid() {
			return goodsid;
		}

		public String getGoods_attr_id() {
			return goods_attr_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public String getPrice() {
			return price;
		}

		public String getEvaluation() {
			return evaluation;
		}

		public List<String> getImages() {
			return images;
		}

		public String getStatus() {
			return status;
		}

		public String getDeny_reason() {
			return deny_reason;
		}

		public String getVideo() {
			return video;
		}

		public String getVideo_coverimg() {
			return video_coverimg;
		}

		public String getVideo_width() {
			return video_width;
		}

		public String getVideo_height() {
			return video_height;
		}

		public GoodsDetailVO.ShareInfoBean getShare_info() {
			return share_info;
		}
	}
}
