package com.bellaren.www.app.home.bean;

import java.util.List;

/**
 * The promotion page of a goods: its picture, name and price range, the allowed commission
 * rates in percent (rate is empty while the goods is not promoted) and the rules text.
 */
public class SetPageCpsVO {
	private String img;
	private String name;
	private String rate;
	private String min_rate;
	private String max_rate;
	private List<String> rules_text;
	private PriceRangeBean price_range;

	public String getImg() {
		return img;
	}

	public String getName() {
		return name;
	}

	public String getRate() {
		return rate;
	}

	public String getMin_rate() {
		return min_rate;
	}

	public String getMax_rate() {
		return max_rate;
	}

	public List<String> getRules_text() {
		return rules_text;
	}

	public PriceRangeBean getPrice_range() {
		return price_range;
	}

	public static class PriceRangeBean {
		private String min_price;
		private String max_price;

		public String getMin_price() {
			return min_price;
		}

		public String getMax_price() {
			return max_price;
		}
	}
}
