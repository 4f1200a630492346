/*
 * Callbacks for a real-name authentication screen: an authentication check, loaded authentication
 * details, and update success or failure.
 */
package com.bellaren.www.app.commodityRelease.view;

import com.bellaren.www.app.commodityRelease.bean.AuthenticationVO;

public interface RealNameView {

    void checkauthentication();

    void getAuthenticationinfo(AuthenticationVO.AuthenticationBean authenticationBean);

    void updateError();

    void updateSuccess();
}
