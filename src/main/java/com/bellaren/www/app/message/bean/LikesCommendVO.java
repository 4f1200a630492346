/*
 * Plain data holder for a page of video like or comment notifications, used as the response body
 * of both LikeCommendPresenter requests. Each row carries both a likes_* and a comment_* set of
 * user fields. LikeCommentAdapter reads the likes set for type 1, and the comment set plus
 * message_title for type 2. Content, cover, time and the video and goods ids are read for both
 * types.
 */
package com.bellaren.www.app.message.bean;

import java.util.List;

/**
 * @desc 点赞评论
 */
public class LikesCommendVO {

    /**
     * Returned alongside the rows. The presenter sends a pagetime string with each request.
     */
    private String pagetime;
    private List<LikesListBean> list;

    public String getPagetime() {
        return pagetime;
    }

    public void setPagetime(String pagetime) {
        this.pagetime = pagetime;
    }

    public List<LikesListBean> getList() {
        return list;
    }

    public void setList(List<LikesListBean> list) {
        this.list = list;
    }

    /**
     * Every field is a string and is bound straight into text and image views without conversion.
     */
    public static class LikesListBean{
        private String id;
        /**
         * Passed as the goods_id extra when a row opens VideoShowActivity.
         */
        private String goods_id;
        /**
         * Passed twice when a row is tapped, as both the unique_id and the video_id extras.
         */
        private String video_id;
        private String likes_uid;
        private String likes_nickname;
        private String likes_avatar;
        /**
         * Shown as the row's main text for both likes and comments. The comments branch also
         * recolours it.
         */
        private String message_content;
        private String video_coverimg;
        private String time;
        private String comment_uid;
        private String comment_nickname;
        private String comment_avatar;
        /**
         * Filled only into the comment-type label, which is shown only for the comments list.
         */
        private String message_title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getLikes_uid() {
            return likes_uid;
        }

        public void setLikes_uid(String likes_uid) {
            this.likes_uid = likes_uid;
        }

        public String getLikes_nickname() {
            return likes_nickname;
        }

        public void setLikes_nickname(String likes_nickname) {
            this.likes_nickname = likes_nickname;
        }

        public String getLikes_avatar() {
            return likes_avatar;
        }

        public void setLikes_avatar(String likes_avatar) {
            this.likes_avatar = likes_avatar;
        }

        public String getMessage_content() {
            return message_content;
        }

        public void setMessage_content(String message_content) {
            this.message_content = message_content;
        }

        public String getVideo_coverimg() {
            return video_coverimg;
        }

        public void setVideo_coverimg(String video_coverimg) {
            this.video_coverimg = video_coverimg;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getComment_uid() {
            return comment_uid;
        }

        public void setComment_uid(String comment_uid) {
            this.comment_uid = comment_uid;
        }

        public String getComment_nickname() {
            return comment_nickname;
        }

        public void setComment_nickname(String comment_nickname) {
            this.comment_nickname = comment_nickname;
        }

        public String getComment_avatar() {
            return comment_avatar;
        }

        public void setComment_avatar(String comment_avatar) {
            this.comment_avatar = comment_avatar;
        }

        public String getMessage_title() {
            return message_title;
        }

        public void setMessage_title(String message_title) {
            this.message_title = message_title;
        }
    }
}
