/*
 * Carries the data for the footer of one order in an order list. That covers its type, the
 * shipping and refund flags, buyer and seller ids, the fee and amount figures, creation time,
 * payment platform, customer and seller info, goods identifiers and related-order fields. It
 * shares the OrderListBeanVO base with OrderListHeadVO and OrderListGoodsVO. So one collection
 * typed by the base can hold an order's head, goods rows and footer as separate entries. All
 * members are plain fields with getters and setters. No value is checked or derived here.
 */
package com.bellaren.www.app.order.bean;

/**
 * 订单底部视图详情
 */
public class OrderListFooterVO extends OrderListBeanVO{

    private String type;
    /**
     * is_order_shipped, is_refunding and is_relate_order are strings, not booleans. Code that
     * reads them has to compare text instead of testing true or false.
     */
    private String is_order_shipped;
    private String uid;
    private String seller_uid;
    private String is_refunding;
    /**
     * payment_fee, order_fee, total_fee, post_fee and relate_order_payment are all kept as text.
     * No relation between them, such as a total being a sum, is computed or enforced in this
     * class.
     */
    private String payment_fee;
    private String create_time;
    /**
     * customer_info and seller_info reuse the nested types of OrderListVO.ListBean. Any change to
     * those types changes what this footer holds.
     */
    private OrderListVO.ListBean.CustomerInfoBean customer_info;
    private OrderListVO.ListBean.SellerInfoBean seller_info;
    private String pay_platform;
    private String order_fee;
    private String total_fee;
    private String post_fee;
    /**
     * order_amount is a string like the fees, so a count must be parsed before use.
     */
    private String order_amount;
    /**
     * The head class declares its own nickName. The two fields are independent, so filling one
     * does not fill the other.
     */
    private String nickName;
    private String goods_attr_id;
    private String goodsid;
    private String is_relate_order;
    private String relate_order_payment;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_order_shipped() {
        return is_order_shipped;
    }

    public void setIs_order_shipped(String is_order_shipped) {
        this.is_order_shipped = is_order_shipped;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSeller_uid() {
        return seller_uid;
    }

    public void setSeller_uid(String seller_uid) {
        this.seller_uid = seller_uid;
    }

    public String getIs_refunding() {
        return is_refunding;
    }

    public void setIs_refunding(String is_refunding) {
        this.is_refunding = is_refunding;
    }

    public String getPayment_fee() {
        return payment_fee;
    }

    public void setPayment_fee(String payment_fee) {
        this.payment_fee = payment_fee;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }


    /**
     * The stored object is returned as is, without a copy. Changing it through the returned
     * reference changes this footer's data.
     */
    public OrderListVO.ListBean.CustomerInfoBean getCustomer_info() {
        return customer_info;
    }

    public void setCustomer_info(OrderListVO.ListBean.CustomerInfoBean customer_info) {
        this.customer_info = customer_info;
    }

    /**
     * The stored seller object is returned as is, so edits through it affect this footer.
     */
    public OrderListVO.ListBean.SellerInfoBean getSeller_info() {
        return seller_info;
    }

    public void setSeller_info(OrderListVO.ListBean.SellerInfoBean seller_info) {
        this.seller_info = seller_info;
    }

    public String getPay_platform() {
        return pay_platform;
    }

    public void setPay_platform(String pay_platform) {
        this.pay_platform = pay_platform;
    }

    public String getOrder_fee() {
        return order_fee;
    }

    public void setOrder_fee(String order_fee) {
        this.order_fee = order_fee;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getPost_fee() {
        return post_fee;
    }

    public void setPost_fee(String post_fee) {
        this.post_fee = post_fee;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public void setGoods_attr_id(String goods_attr_id) {
        this.goods_attr_id = goods_attr_id;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getIs_relate_order() {
        return is_relate_order;
    }

    public void setIs_relate_order(String is_relate_order) {
        this.is_relate_order = is_relate_order;
    }

    public String getRelate_order_payment() {
        return relate_order_payment;
    }

    public void setRelate_order_payment(String relate_order_payment) {
        this.relate_order_payment = relate_order_payment;
    }
}
