/*
 * Callback delivering a BuyerShowVO result to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.BuyerShowVO;

public interface BuyerShowView {

    void getBuyerShow(BuyerShowVO buyerShowVO);

}
