/*
 * Callback delivering a CouponTopicVO coupon-topic list to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.CouponTopicVO;

public interface DiscountZoneView {
    //优惠券列表
    void getCouponTopicList(CouponTopicVO couponTopicVO);
}
