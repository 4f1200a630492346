/*
 * Callback delivering a PersonalInfoVO to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.PersonalInfoVO;

public interface PersonalInfoView {
    void setPersonalInfo(PersonalInfoVO personalInfoVO);
}
