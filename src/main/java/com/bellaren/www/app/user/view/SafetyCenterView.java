/*
 * Callbacks SafetyCenterPresenter calls after successful binding requests, plus one for bind
 * failures.
 */
package com.bellaren.www.app.user.view;

import com.bellaren.www.app.user.bean.CheckBindVO;

public interface SafetyCenterView {
    void getUserBind(CheckBindVO checkBindVO);

    void bindThirdParty();

    void bindThirdPartyError(String msg);

    void unBindThirdParty();
}
