/*
 * Callback contract through which a notice result is delivered to a screen.
 */
package com.bellaren.www.app.message.view;

import com.bellaren.www.app.message.bean.NoticeVO;

public interface NoticeView {
    void getNotice(NoticeVO noticeVO);
}
