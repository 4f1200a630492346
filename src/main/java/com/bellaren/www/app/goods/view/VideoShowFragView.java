/*
 * Declares three methods that deliver one video's details as a VideoVO.ListBean, a no-argument
 * notice after a comment is sent, and the comment list.
 */
package com.bellaren.www.app.goods.view;

import com.bellaren.www.app.goods.bean.VideoVO;
import com.bellaren.www.app.home.bean.AllCommentsReplyVO;

public interface VideoShowFragView {

    /**
     * 获取视频详情
     *
     * @param listBean
     */
    void getVideoDetailNewInfo(VideoVO.ListBean listBean);

    /**
     * 评价成功
     */
    void sendVideoCommentSuccess();

    /**
     * 获取全部评论
     *
     * @param vo
     */
    void getAllCommentsList(AllCommentsReplyVO vo);
}
