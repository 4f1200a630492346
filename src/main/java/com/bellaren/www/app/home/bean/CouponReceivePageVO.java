package com.bellaren.www.app.home.bean;

/**
 * The answer of the coupon receive page request; no caller reads a field of it.
 */
public class CouponReceivePageVO {
}
