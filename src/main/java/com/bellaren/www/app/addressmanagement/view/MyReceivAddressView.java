/*
 * Callback that receives the address list loaded by MyReceivAddressPresenter.
 */
package com.bellaren.www.app.addressmanagement.view;

import com.bellaren.www.app.addressmanagement.bean.MyReceivingAddressVO;

import java.util.List;

public interface MyReceivAddressView {

    void getMyReceivAddress(List<MyReceivingAddressVO.ListBean> listBeans);
}
