/*
 * Callback delivering a LabelListVO result to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.LabelListVO;

public interface LabelTypeView {
    void getLabelList(LabelListVO labelListVO);
}
