/*
 * Callbacks delivering an EvaluateVO and signalling a successful evaluation without data.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.EvaluateVO;

public interface EvaluateView {

    void getEvaluateInfo(EvaluateVO evaluateVO);

    void evaluateSuccess();
}
