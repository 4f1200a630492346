/*
 * Callback delivering a MessageTipsVO to the implementing screen.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.MessageTipsVO;

public interface MessageView {

    void getMessageTips(MessageTipsVO messageTipsVO);
}
