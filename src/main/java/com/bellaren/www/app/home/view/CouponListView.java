/*
 * Callback delivering a CouponListVO coupon list to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.CouponListVO;

public interface CouponListView {
    //优惠券列表
    void getCouponList(CouponListVO couponListVO);
}
