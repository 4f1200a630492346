/*
 * Callback contract through which a fans list result is delivered.
 */
package com.bellaren.www.app.message.view;

import com.bellaren.www.app.message.bean.FansListVO;

public interface FansView {

    void getFans(FansListVO fansListVO);
}
