/*
 * Callback delivering a CouponGiveVO together with the int position it concerns.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.CouponGiveVO;

public interface CouponGiveView {
    /*立即领取*/
    void getCouponGive(CouponGiveVO couponGiveVO, int position);
}
