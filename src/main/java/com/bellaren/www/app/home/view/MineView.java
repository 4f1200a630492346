/*
 * Callbacks delivering order-status counts as an OrderStatusNumVO, current user info as a
 * UserInfoVO, and user-center statistics as a CenterStatVO.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.CenterStatVO;
import com.bellaren.www.app.login.bean.UserInfoVO;
import com.bellaren.www.app.luckdraw.bean.OrderStatusNumVO;

public interface MineView {
    //获取订单状态数量
    void getOrderStatusNum(OrderStatusNumVO orderStatusNumVO);
    //当前用户信息
    void getUserInfo(UserInfoVO userInfoVO);
    void getUserCenterStat(CenterStatVO centerStatVO);
}
