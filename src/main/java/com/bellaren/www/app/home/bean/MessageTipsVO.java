/*
 * Carries five string values: last_sys_msg and four has-prefixed values for notices, comments,
 * likes and fans. All are kept as String rather than boolean, so any reading into true or false
 * happens in callers.
 */
package com.bellaren.www.app.home.bean;

public class MessageTipsVO {

    /**
     * last_sys_msg is the only field without the has prefix and the only one named with
     * underscores; the accessors for all five are plain pass-throughs.
     */
    private String last_sys_msg;
    private String hasNotice;
    private String hasComment;
    private String hasLikes;

    private String hasFans;

    public String getLast_sys_msg() {
        return last_sys_msg;
    }

    public void setLast_sys_msg(String last_sys_msg) {
        this.last_sys_msg = last_sys_msg;
    }

    public String getHasFans() {
        return hasFans;
    }

    public void setHasFans(String hasFans) {
        this.hasFans = hasFans;
    }

    public String getHasLikes() {
        return hasLikes;
    }

    public void setHasLikes(String hasLikes) {
        this.hasLikes = hasLikes;
    }

    public String getHasComment() {
        return hasComment;
    }

    public void setHasComment(String hasComment) {
        this.hasComment = hasComment;
    }

    public String getHasNotice() {
        return hasNotice;
    }

    public void setHasNotice(String hasNotice) {
        this.hasNotice = hasNotice;
    }
}
