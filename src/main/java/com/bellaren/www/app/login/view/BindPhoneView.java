package com.bellaren.www.app.login.view;

import com.bellaren.www.app.login.bean.ThreeDataBean;

/**
 * 绑定手机
 * @ClassName: BindPhoneView
 */
public interface BindPhoneView {
    //获取微信
    void getWeChat(ThreeDataBean threeDataBean);
}
