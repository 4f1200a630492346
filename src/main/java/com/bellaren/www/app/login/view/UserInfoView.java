package com.bellaren.www.app.login.view;

import com.bellaren.www.app.login.bean.UserInfoVO;

/**
 * 用户信息
 * @ClassName: UserInfoView
 */
public interface UserInfoView {
    //获取数据
    void getUserInfo(UserInfoVO userInfoVO);
}
