package com.bellaren.www.app.home.bean;

import java.util.List;

/**
 * The merchant allowance: the balance, the money that expires on expired_date, and one page of
 * the allowance records. expired_money is a number in text form.
 */
public class CouponDetailVO {
	private String balance;
	private String expired_money;
	private String expired_date;
	private List<ListBean> list;

	public String getBalance() {
		return balance;
	}

	public String getExpired_money() {
		return expired_money;
	}

	public String getExpired_date() {
		return expired_date;
	}

	public List<ListBean> getList() {
		return list;
	}

	/**
	 * A record: type is GOT, USED or EXPIRED; out_trade_no names the order that used it.
	 */
	public static class ListBean {
		private String name;
		private String money;
		private String date;
		private String out_trade_no;
		private String type;

		public String getName() {
			return name;
		}

		public String getMoney() {
			return money;
		}

		public String getDate() {
			return date;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public String getType() {
			return type;
		}
	}
}
