/*
 * Callback delivering a CouponDetailVO to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.CouponDetailVO;

public interface ShopAllowanceView {
    void getCouponDetails(CouponDetailVO couponDetailVO);
}
