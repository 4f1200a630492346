package com.bellaren.www.app.goods.bean;

/**
 * EventBus event: the follow state of a user changed ("0" not followed, "1" followed).
 */
public class FollowInfoEventBusVO {

    private String uid;
    private String isFollow;

    public FollowInfoEventBusVO(String uid, String isFollow) {
        this.uid = uid;
        this.isFollow = isFollow;
    }

    public String getUid() {
        return uid;
    }

    public String getIsFollow() {
        return isFollow;
    }
}
