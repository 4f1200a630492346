/*
 * Callbacks for a like count, a network failure, a successful video-comment send, an
 * AllCommentsReplyVO comment list and a LikersListVO likers list.
 */
package com.bellaren.www.app.home.view;

import com.bellaren.www.app.home.bean.AllCommentsReplyVO;
import com.bellaren.www.app.home.bean.LikersListVO;

public interface LikeView {

    //点赞
    void getLikes(int likes);


    void loadNetworkFailure();

    void sendVideoCommentSuccess();

    void  getAllCommentsList(AllCommentsReplyVO allCommentsReplyVO);


    /**
     * 已点赞列表
     */
    void getLabelList(LikersListVO likersListVO);
}
