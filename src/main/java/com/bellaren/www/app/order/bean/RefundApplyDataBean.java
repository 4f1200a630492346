/*
 * Holds what a refund request needs for one order: the most that can be refunded, the postage, the
 * reasons to choose from and the goods. GoodsAttrsBean is also the base of the goods entries in
 * OrderListVO and RefundDetails, so a field added there appears in all three.
 * RefundView.loadComplete and BuyOrSoldView.setRefundApplyData receive this object.
 */
package com.bellaren.www.app.order.bean;

import java.util.List;

/**
 * 申请退款数据（可退金额、退款原因、商品）
 */
public class RefundApplyDataBean {

    private String out_trade_no; //订单编号
    /**
     * A string; parse it before any numeric comparison.
     */
    private String remaining_fee; //最多可退金额
    private String post_fee; //运费
    private List<ReasonDescBean> reason_desc; //退款原因
    private List<GoodsAttrsBean> goods_attrs; //商品

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getRemaining_fee() {
        return remaining_fee;
    }

    public String getPost_fee() {
        return post_fee;
    }

    public List<ReasonDescBean> getReason_desc() {
        return reason_desc;
    }

    public List<GoodsAttrsBean> getGoods_attrs() {
        return goods_attrs;
    }

    public static class ReasonDescBean {
        private String desc; //原因描述
        private String code; //原因编码

        public String getDesc() {
            return desc;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * name, img, spec, price and amount are all strings; subclasses inherit these five getters.
     */
    public static class GoodsAttrsBean {
        private String name;
        private String img;
        private String spec;
        private String price;
        private String amount;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getSpec() {
            return spec;
        }

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }
    }
}
