/*
 * Holds the details of one refund: its id, order number, time, reason, status, amount, whether it
 * needs handling, the denial reason and the goods. The seller and customer classes declare no
 * fields, so those objects carry no data. The goods reuse the goods fields of RefundApplyDataBean.
 */
package com.bellaren.www.app.order.bean;

import java.util.List;

/**
 * 退款详情实体类
 */
public class RefundDetails {

    private String id; //退款id
    /**
     * Seconds as text; multiply by 1000 for APIs that take milliseconds.
     */
    private String create_time; //申请时间(秒)
    private String out_trade_no; //订单编号
    private String reason_text; //退款原因
    private String status_text; //退款状态
    private String money; //退款金额
    /**
     * Compare as text; null matches neither "1" nor "0".
     */
    private String need_process; //是否需要处理 1:是 0:否
    private String deny_desc; //拒绝原因
    private String reason_desc; //退款说明
    private SellerInfoBean seller_info;
    private CustomerInfoBean customer_info;
    /**
     * Each entry inherits name, img, spec, price and amount and adds nothing.
     */
    private List<GoodsAttrsBean> goods_attrs; //商品

    public String getId() {
        return id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getReason_text() {
        return reason_text;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getMoney() {
        return money;
    }

    public String getNeed_process() {
        return need_process;
    }

    public String getDeny_desc() {
        return deny_desc;
    }

    public String getReason_desc() {
        return reason_desc;
    }

    public SellerInfoBean getSeller_info() {
        return seller_info;
    }

    public CustomerInfoBean getCustomer_info() {
        return customer_info;
    }

    public List<GoodsAttrsBean> getGoods_attrs() {
        return goods_attrs;
    }

    /**
     * 卖家信息（页面只保存不展示）
     */
    public static class SellerInfoBean {
    }

    /**
     * 买家信息（页面只保存不展示）
     */
    public static class CustomerInfoBean {
    }

    /**
     * 商品字段与申请退款数据中的商品相同
     */
    public static class GoodsAttrsBean extends RefundApplyDataBean.GoodsAttrsBean {
    }
}
