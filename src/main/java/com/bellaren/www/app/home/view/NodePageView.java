/*
 * Callback delivering a NodeVO page result to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.NodeVO;

public interface NodePageView {
    void getNodePage(NodeVO nodeVO);
}
