/*
 * Single no-argument callback the implementer receives for comment deletion.
 */
package com.bellaren.www.app.home.view;

public interface DeteleCommentView {

    //删除评论
    void getDeteleComment();
}
