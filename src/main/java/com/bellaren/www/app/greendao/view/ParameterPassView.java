/*
 * Callbacks through which the parameter-pass presenter hands saved records, read errors and the
 * fetched URL code to its screen.
 */
package com.bellaren.www.app.greendao.view;

import com.bellaren.www.app.greendao.ParameterPassVO;
import com.bellaren.www.app.greendao.UrlCodeVO;

import java.util.List;

public interface ParameterPassView {

    void queryAllParameterPass(List<ParameterPassVO> vos);

    void queryError();

    void getUrlCode(UrlCodeVO.MsgBean msg);
}
