/*
 * Carries the head row of one order in a list: shop nickname, seller uid, status text and the
 * is_cps_order flag. It is stored as an item under the shared OrderListBeanVO base.
 */
package com.bellaren.www.app.order.bean;

/**
 * 订单头部
 */
public class OrderListHeadVO extends OrderListBeanVO{
    private String nickName; //店铺名称
    private String seller_uid; //卖家uid用于聊天
    private String statusText; //订单状态文字描述
    /**
     * is_cps_order is a string flag, so callers compare its text instead of reading a boolean.
     */
    private String is_cps_order;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSeller_uid() {
        return seller_uid;
    }

    public void setSeller_uid(String seller_uid) {
        this.seller_uid = seller_uid;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public String getIs_cps_order() {
        return is_cps_order;
    }

    public void setIs_cps_order(String is_cps_order) {
        this.is_cps_order = is_cps_order;
    }
}
