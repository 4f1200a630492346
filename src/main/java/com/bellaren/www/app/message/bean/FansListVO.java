/*
 * Plain data holder for one page of the fans list, filled as the response body of
 * FansPresenter.getFans. It holds a last-followed id, a pagetime string and the list of fan rows,
 * and each row has its own id, user id, nickname, signature and avatar.
 */
package com.bellaren.www.app.message.bean;

import java.util.List;

/**
 * @desc 粉丝列表
 */
public class FansListVO {
    private String last_follow_id;
    private String pagetime;
    private List<FansListBean> fansList;

    public String getLast_follow_id() {
        return last_follow_id;
    }

    public void setLast_follow_id(String last_follow_id) {
        this.last_follow_id = last_follow_id;
    }

    public String getPagetime() {
        return pagetime;
    }

    public void setPagetime(String pagetime) {
        this.pagetime = pagetime;
    }

    public List<FansListBean> getFansList() {
        return fansList;
    }

    public void setFansList(List<FansListBean> fansList) {
        this.fansList = fansList;
    }

    /**
     * One fan row as FansAdapter binds it: the avatar goes to the circle image, the nickname and
     * signature go to text views, and an empty signature hides its view.
     */
    public static class FansListBean{
        /**
         * Held as a string, but FansAdapter parses it with Integer.parseInt to order rows against
         * the last-followed id, so it has to be numeric text.
         */
        private String id;
        private String fans_uid;
        private String fans_nickname;
        private String fans_signature;
        private String fans_avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFans_uid() {
            return fans_uid;
        }

        public void setFans_uid(String fans_uid) {
            this.fans_uid = fans_uid;
        }

        public String getFans_nickname() {
            return fans_nickname;
        }

        public void setFans_nickname(String fans_nickname) {
            this.fans_nickname = fans_nickname;
        }

        public String getFans_signature() {
            return fans_signature;
        }

        public void setFans_signature(String fans_signature) {
            this.fans_signature = fans_signature;
        }

        public String getFans_avatar() {
            return fans_avatar;
        }

        public void setFans_avatar(String fans_avatar) {
            this.fans_avatar = fans_avatar;
        }
    }
}
