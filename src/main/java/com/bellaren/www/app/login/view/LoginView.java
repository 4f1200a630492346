package com.bellaren.www.app.login.view;

import com.bellaren.www.app.login.bean.SignVO;
import com.bellaren.www.app.login.bean.ThreeDataBean;

/**
 * 认证接口
 * @ClassName: LoginView
 */
public interface LoginView {
    //获取数据
    void toSign(SignVO signVO);
    //获取微信
    void getWeChat(ThreeDataBean threeDataBean);
    //更新数据
    void sendRelationCode(boolean data);
}
