package com.bellaren.www.app.home.bean;

/**
 * The answer of the coupon balance request; no caller reads a field of it.
 */
public class CouponBalanceVO {
}
