/*
 * Callback contract through which a likes and comments result is delivered.
 */
package com.bellaren.www.app.message.view;

import com.bellaren.www.app.message.bean.LikesCommendVO;

public interface LikeCommendView {
    void getLikesCommend(LikesCommendVO likesCommendVO);
}
