/*
 * Holds an order's detail for display: order-level text values, nested logistics, refund-button,
 * promotion and party beans, and a list of goods rows. There is no logic; each getter returns its
 * field as read, so a key missing from the answer leaves null and callers must check before use.
 * Numbers, flags and times all stay text and need parsing before arithmetic or comparison. Only
 * pay_platform and the goods-row fields have setters, so those are the only values code can change
 * after reading.
 */
package com.bellaren.www.app.home.bean;

import java.util.List;

/**
 * The detail of an order as its buyer sees it. Money fields are numbers in text form;
 * create_time and wait_payment_countdown are seconds; type "4" is self pickup.
 */
public class shopDetailBean {
	/**
	 * Codes such as status and type are strings, so compare them with equals; == compares
	 * references and would miss equal values.
	 */
	private String status;
	private String status_text;
	private String type;
	private String consignee;
	private String address;
	private String mobile;
	/**
	 * The money values from total_fee through slsp_discount are each their own text field, and
	 * none is computed here from the others, so any shown total comes straight from the answer
	 * rather than from adding these up.
	 */
	private String total_fee;
	private String post_fee;
	private String adjust_fee;
	private String payment_fee;
	private String order_fee;
	private String cps_vip_discount;
	private String self_buy_discount;
	private String desc_tpl;
	private String shopping_money_discount;
	private String slsp_discount;
	private String user_note_info;
	private String out_trade_no;
	private String create_time;
	private String pay_platform;
	private String pop_class_url;
	/**
	 * Seconds left to pay, as text; parse it before counting down, e.g. "125" gives 2 minutes 5
	 * seconds.
	 */
	private String wait_payment_countdown;
	private String is_order_shipped;
	private String refundid;
	private String express_no;
	private String is_relate_order;
	private String relate_order_payment;
	/**
	 * Each nested bean is null when its key is absent, so reach into express_msg, refund_btn and
	 * the rest only after a null check.
	 */
	private ExpressMsgBean express_msg;
	private RefundBtnBean refund_btn;
	private CpsInfoBean cps_info;
	private CustomerInfoBean customer_info;
	private SellerInfoBean seller_info;
	private List<GoodsAttrsBean> goods_attrs;

	public String getStatus() {
		return status;
	}

	public String getStatus_text() {
		return status_text;
	}

	public String getType() {
		return type;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getAddress() {
		return address;
	}

	public String getMobile() {
		return mobile;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public String getPost_fee() {
		return post_fee;
	}

	public String getAdjust_fee() {
		return adjust_fee;
	}

	public String getPayment_fee() {
		return payment_fee;
	}

	public String getOrder_fee() {
		return order_fee;
	}

	public String getCps_vip_discount() {
		return cps_vip_discount;
	}

	public String getSelf_buy_discount() {
		return self_buy_discount;
	}

	public String getDesc_tpl() {
		return desc_tpl;
	}

	public String getShopping_money_discount() {
		return shopping_money_discount;
	}

	public String getSlsp_discount() {
		return slsp_discount;
	}

	public String getUser_note_info() {
		return user_note_info;
	}

	public String getOut_trade_no() {
		return out_trade_no;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getPay_platform() {
		return pay_platform;
	}

	/**
	 * The one order-level setter, so pay_platform can be overwritten after reading; every other
	 * order value stays as read.
	 */
	public void setPay_platform(String pay_platform) {
		this.pay_platform = pay_platform;
	}

	public String getPop_class_url() {
		return pop_class_url;
	}

	public String getWait_payment_countdown() {
		return wait_payment_countdown;
	}

	public String getIs_order_shipped() {
		return is_order_shipped;
	}

	public String getRefundid() {
		return refundid;
	}

	public String getExpress_no() {
		return express_no;
	}

	public String getIs_relate_order() {
		return is_relate_order;
	}

	public String getRelate_order_payment() {
		return relate_order_payment;
	}

	public ExpressMsgBean getExpress_msg() {
		return express_msg;
	}

	public RefundBtnBean getRefund_btn() {
		return refund_btn;
	}

	public CpsInfoBean getCps_info() {
		return cps_info;
	}

	public CustomerInfoBean getCustomer_info() {
		return customer_info;
	}

	public SellerInfoBean getSeller_info() {
		return seller_info;
	}

	/**
	 * Returns the list field itself, so changes made through it show in this bean; it is null when
	 * no goods came back.
	 */
	public List<GoodsAttrsBean> getGoods_attrs() {
		return goods_attrs;
	}

	/**
	 * The latest logistics message and its time.
	 */
	public static class ExpressMsgBean {
		private String context;
		private String ftime;

		public String getContext() {
			return context;
		}

		public String getFtime() {
			return ftime;
		}
	}

	/**
	 * show is "1" when the refund button shows; toast_msg, when set, is shown instead of refunding.
	 */
	public static class RefundBtnBean {
		private String show;
		private String toast_msg;

		public String getShow() {
			return show;
		}

		public String getToast_msg() {
			return toast_msg;
		}
	}

	public static class CpsInfoBean {
		private String is_cps_order;
		private String cps_money;
		private String net_income;

		public String getIs_cps_order() {
			return is_cps_order;
		}

		public String getCps_money() {
			return cps_money;
		}

		public String getNet_income() {
			return net_income;
		}
	}

	public static class CustomerInfoBean {
		private String seller_name;

		public String getSeller_name() {
			return seller_name;
		}
	}

	/**
	 * The buyer name and the express companies to choose from when shipping.
	 */
	public static class SellerInfoBean {
		private String customer_name;
		private List<ExpressListBean> express_list;

		public String getCustomer_name() {
			return customer_name;
		}

		public List<ExpressListBean> getExpress_list() {
			return express_list;
		}

		/**
		 * Each entry pairs a shown name with a code; both are plain text with no checks here.
		 */
		public static class ExpressListBean {
			private String name;
			private String code;

			public String getName() {
				return name;
			}

			public String getCode() {
				return code;
			}
		}
	}

	/**
	 * A goods row of the order; the setters let other order screens show their rows the same way.
	 */
	public static class GoodsAttrsBean {
		private String name;
		private String img;
		private String spec;
		private String price;
		private String amount;
		private String is_gift;
		private String goodsid;
		private String attr_id;
		private RefundInfoBean refund_info;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getSpec() {
			return spec;
		}

		public void setSpec(String spec) {
			this.spec = spec;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getAmount() {
			return amount;
		}

		public void setAmount(String amount) {
			this.amount = amount;
		}

		public String getIs_gift() {
			return is_gift;
		}

		public void setIs_gift(String is_gift) {
			this.is_gift = is_gift;
		}

		/**
		 * goodsid has no setter, so a row built only through the setters keeps goodsid, attr_id
		 * and refund_info null.
		 */
		public String getGoodsid() {
			return goodsid;
		}

		public String getAttr_id() {
			return attr_id;
		}

		/**
		 * Null when the row has no refund_info key, including rows built through the setters;
		 * check before reading refund_id.
		 */
		public RefundInfoBean getRefund_info() {
			return refund_info;
		}

		/**
		 * refund_id is "0" while the goods has no refund.
		 */
		public static class RefundInfoBean {
			private String refund_id;
			private String status_text;

			/**
			 * Compare with "0" using equals; an absent key gives null, which is neither "0" nor a
			 * refund id.
			 */
			public String getRefund_id() {
				return refund_id;
			}

			public String getStatus_text() {
				return status_text;
			}
		}
	}
}
