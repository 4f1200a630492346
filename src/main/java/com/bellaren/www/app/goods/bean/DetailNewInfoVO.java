/*
 * Holds the parts of a goods item in the flow that change while it is on screen: follow and like
 * state, sales, likes and comment counts, commission, cart quantity, specs and share data. Each
 * field has a setter of the same name and type in GoodsDetailsVO.ListBean, so these values can be
 * copied onto a parcelled item. All values, counts included, are strings and nothing here parses
 * them.
 */
package com.bellaren.www.app.goods.bean;

import java.util.List;

/**
 * Fresh state of a goods item in the flow (goods.detail.newinfo).
 */
public class DetailNewInfoVO {

    private String status;
    private String is_follow;
    private String is_like;
    private String sales;
    private String likes_num;
    private String comment_num;
    private String commission;
    private String shopping_cart_quantity;
    /**
     * Specs are GoodsDetailVO.AttrsBean, so each one read from here starts with a picked number of
     * 0.
     */
    private List<GoodsDetailVO.AttrsBean> attrs;
    private GoodsDetailVO.ShareInfoBean share_info;

    public String getStatus() {
        return status;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public String getIs_like() {
        return is_like;
    }

    public String getSales() {
        return sales;
    }

    public String getLikes_num() {
        return likes_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getCommission() {
        return commission;
    }

    public String getShopping_cart_quantity() {
        return shopping_cart_quantity;
    }

    public List<GoodsDetailVO.AttrsBean> getAttrs() {
        return attrs;
    }

    public GoodsDetailVO.ShareInfoBean getShare_info() {
        return share_info;
    }
}
