/*
 * Callbacks for save and close events, plus delivery of a SetPageCpsVO page setting.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.SetPageCpsVO;

public interface CommodityPromotionView {
    /*保存*/
    void cpsSave();

    /*关闭*/
    void cpsClose();

    //页面PageCps设置
    void getPageCps(SetPageCpsVO setPageCpsVO);

}
