/*
 * Callback reporting the boolean outcome of editing profile data.
 */
package com.bellaren.www.app.home.view;

public interface EditDataView {
    /*修改资料返回结果*/
    void getResult(boolean result);
}
