/*
 * Callback through which a loaded city list, as a CityVO, reaches the view.
 */
package com.bellaren.www.app.currency.view;

import com.bellaren.www.app.currency.bean.CityVO;

public interface CityView {
    void getCityList(CityVO cityVO);
}
