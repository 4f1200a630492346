package com.bellaren.www.app.message.bean;

/**
 * @desc EventBus 消息：type 区分事件（101 登录，603 退出登录，1106 参与抽奖，1107 领取奖品 ...）
 */
public class RongEventVO {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
