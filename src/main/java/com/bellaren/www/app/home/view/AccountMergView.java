/*
 * Callbacks receiving a BindCheckVO bind-check result and a data-free bind-success signal.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.login.bean.BindCheckVO;

public interface AccountMergView {

    void bindCheck(BindCheckVO bindCheckVO);

    void bindSuccess();
}
