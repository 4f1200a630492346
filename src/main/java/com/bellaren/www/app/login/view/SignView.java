package com.bellaren.www.app.login.view;

import com.bellaren.www.app.login.bean.SignVO;

/**
 * 认证接口
 * @ClassName: SignView
 */
public interface SignView {
    //获取数据
    void toSign(SignVO signVO);
    //更新数据
    void sendRelationCode(boolean data);
}
