package com.bellaren.www.app.home.bean;

/**
 * The answer of the coupon gift requests; the screens that receive it read no field of it.
 */
public class CouponGiveVO {
}
