/*
 * Carries one row of the order list bound by ShopListVerticalAdapter. itemType selects the seller
 * header (0), goods line (1) or footer (2), and the adapter reads only the fields of that row's
 * kind. Money amounts and counts are kept as strings; the adapter formats them or, for discount
 * amounts, parses them as doubles. Members are plain get/set pairs with no validation or defaults
 * beyond Java's own.
 */
package com.bellaren.www.app.goods.bean;

public class ShopToOrderGoodsVO {
    /**
     * Defaults to 0, the seller-header type, when never set.
     */
    private int itemType;

    public String getDiscount_desc() {
        return discount_desc;
    }

    public void setDiscount_desc(String discount_desc) {
        this.discount_desc = discount_desc;
    }

    public String getSelf_buy_discount() {
        return self_buy_discount;
    }

    public void setSelf_buy_discount(String self_buy_discount) {
        this.self_buy_discount = self_buy_discount;
    }

    private String uid;
    /**
     * Shown in the header row (itemType 0).
     */
    private String seller_name;
    /**
     * Hint text shown beside self_buy_discount in the footer, only when that amount is positive.
     */
    private String discount_desc;
    /**
     * Footer freight, formatted only when the adapter holds a non-empty address id.
     */
    private String post_fee;
    /**
     * Formatted as the footer total and then styled by Utils.
     */
    private String total_fee;
    /**
     * Filled into the footer's goods-count format string.
     */
    private String goodsCount;
    /**
     * Prefilled into the footer's remarks field; empty or null clears the field.
     */
    private String orderRemarks;
    /**
     * Read only by goods rows (itemType 1), for image, name, spec, price, amount and the gift and
     * out-of-range flags, so a goods row needs it non-null.
     */
    private OrderPayConfirmVO.GoodsGroupBean.GoodsItemsBean goods_items;
    private String coupon_discount_fee;
    private String can_use_coupon_num;
    /**
     * shopping_money, cps_vip_discount, slsp_discount and self_buy_discount each appear in the
     * footer as "-¥" plus the raw string when they parse to a positive double. An empty or null
     * value keeps that row hidden.
     */
    private String shopping_money;
    private String cps_vip_discount;
    private String cps_share_discount;
    private String slsp_discount;
    private String self_buy_discount;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSeller_name() {
        return seller_name;
    }

    public void setSeller_name(String seller_name) {
        this.seller_name = seller_name;
    }

    public String getPost_fee() {
        return post_fee;
    }

    public void setPost_fee(String post_fee) {
        this.post_fee = post_fee;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getOrderRemarks() {
        return orderRemarks;
    }

    public void setOrderRemarks(String orderRemarks) {
        this.orderRemarks = orderRemarks;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public OrderPayConfirmVO.GoodsGroupBean.GoodsItemsBean getGoods_items() {
        return goods_items;
    }

    public void setGoods_items(OrderPayConfirmVO.GoodsGroupBean.GoodsItemsBean goods_items) {
        this.goods_items = goods_items;
    }

    public String getCoupon_discount_fee() {
        return coupon_discount_fee;
    }

    public void setCoupon_discount_fee(String coupon_discount_fee) {
        this.coupon_discount_fee = coupon_discount_fee;
    }

    public String getCan_use_coupon_num() {
        return can_use_coupon_num;
    }

    public void setCan_use_coupon_num(String can_use_coupon_num) {
        this.can_use_coupon_num = can_use_coupon_num;
    }

    public String getShopping_money() {
        return shopping_money;
    }

    public void setShopping_money(String shopping_money) {
        this.shopping_money = shopping_money;
    }

    public String getCps_vip_discount() {
        return cps_vip_discount;
    }

    public void setCps_vip_discount(String cps_vip_discount) {
        this.cps_vip_discount = cps_vip_discount;
    }

    public String getCps_share_discount() {
        return cps_share_discount;
    }

    public void setCps_share_discount(String cps_share_discount) {
        this.cps_share_discount = cps_share_discount;
    }

    public String getSlsp_discount() {
        return slsp_discount;
    }

    public void setSlsp_discount(String slsp_discount) {
        this.slsp_discount = slsp_discount;
    }
}
