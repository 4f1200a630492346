/*
 * Callback delivering a MyRewardBean to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.assemble.bean.MyRewardBean;

public interface MyRewardView {

    //获取数据
    void getMyReward(MyRewardBean myRewardBean);

}
