package com.bellaren.www.app.home.bean;

/**
 * The number of goods in the shopping cart, as text.
 */
public class ShopCartInformationVO {
	private String total;

	public String getTotal() {
		return total;
	}
}
