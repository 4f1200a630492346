package com.bellaren.www.app.login.view;

/**
 * 绑定粉丝
 * @ClassName: BindingPowderView
 */
public interface BindingPowderView {
    //更新数据
    void sendRelationCode();
}
