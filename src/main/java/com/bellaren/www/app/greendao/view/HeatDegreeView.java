/*
 * Callbacks through which the heat-degree presenter hands server results, errors and locally
 * stored records to its screen.
 */
package com.bellaren.www.app.greendao.view;

import com.bellaren.www.app.greendao.HeatDegreeVO;
import com.bellaren.www.app.home.bean.SetListVO;

import java.util.List;

public interface HeatDegreeView {

    void getSuccess(SetListVO response);

    void getError();

    void queryAllHeatDegree(List<HeatDegreeVO> vos);
}
