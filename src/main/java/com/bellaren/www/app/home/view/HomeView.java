/*
 * Callback delivering the home-page HomeVO to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.HomeVO;

public interface HomeView {

    //首页
    void getHomeData(HomeVO homeVO);

}
