/*
 * Callbacks delivering a MergeAgreementVO, signalling code-check and merge success, and reporting
 * a merge error code.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.MergeAgreementVO;

public interface MergerClauseView {
    void getAgreement(MergeAgreementVO mergeAgreementVO);
    void detectionCodeSuccess();
    void accountMergeSuccess();
    void accountMergeError(String errorCode);
}
