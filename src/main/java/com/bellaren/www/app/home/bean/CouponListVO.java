package com.bellaren.www.app.home.bean;

import java.util.List;

/**
 * A list of coupons and the counts of the user's unused and expired coupons. select is set on
 * the device when the user picks a coupon.
 */
public class CouponListVO {
	private List<ListBean> list;
	private StatBean stat;

	public List<ListBean> getList() {
		return list;
	}

	public StatBean getStat() {
		return stat;
	}

	public static class ListBean {
		private String id;
		private String money;
		private String can_use_money;
		private String name;
		private String desc;
		private String st_date;
		private String et_date;
		private boolean select;

		public String getId() {
			return id;
		}

		public String getMoney() {
			return money;
		}

		public String getCan_use_money() {
			return can_use_money;
		}

		public String getName() {
			return name;
		}

		public String getDesc() {
			return desc;
		}

		public String getSt_date() {
			return st_date;
		}

		public String getEt_date() {
			return et_date;
		}

		public boolean isSelect() {
			return select;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}
	}

	public static class StatBean {
		private String bindNum;
		private String expiredNum;

		public String getBindNum() {
			return bindNum;
		}

		public String getExpiredNum() {
			return expiredNum;
		}
	}
}
