/*
 * Wraps a consignment order's detail in one detail object, whose fields are status, countdown,
 * logistics, receiver, money, remark and goods rows, all text or nested beans. There is no logic:
 * getters return fields as read and absent keys leave null, including detail itself, so callers
 * check getDetail first.
 */
package com.bellaren.www.app.order.bean;

import java.util.List;

/**
 * 代销订单详情实体类
 */
public class ConsignmentOrderDetailVO {

    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        private String status; //订单状态
        private String status_text; //订单状态文字描述
        /**
         * Seconds as text; parse before counting down, e.g. "3600" is one hour.
         */
        private String wait_payment_countdown; //待支付倒计时(秒)
        private ExpressInfoBean express_info; //物流信息
        /**
         * Uses the receiver type of ConsignmentOrderVO.ListBean, so list and detail share one
         * shape; changing that class changes what this field can read.
         */
        private ConsignmentOrderVO.ListBean.CustmerInfoBean custmer_info; //收货人信息
        /**
         * The three money values are separate text fields; nothing here relates them, so show each
         * as given.
         */
        private String total_money; //商品金额
        private String post_fee; //运费
        private String order_amount; //实付金额
        private String remark; //备注
        private String order_code; //订单编号
        private String create_time; //下单时间
        private String pay_platform; //支付方式
        /**
         * Null when absent; the getter returns this list itself.
         */
        private List<AttrsBean> attrs; //商品

        public String getStatus() {
            return status;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getWait_payment_countdown() {
            return wait_payment_countdown;
        }

        public ExpressInfoBean getExpress_info() {
            return express_info;
        }

        public ConsignmentOrderVO.ListBean.CustmerInfoBean getCustmer_info() {
            return custmer_info;
        }

        public String getTotal_money() {
            return total_money;
        }

        public String getPost_fee() {
            return post_fee;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getRemark() {
            return remark;
        }

        public String getOrder_code() {
            return order_code;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPay_platform() {
            return pay_platform;
        }

        public List<AttrsBean> getAttrs() {
            return attrs;
        }

        public static class ExpressInfoBean {
            private String express_no; //快递单号
            private String express_name; //快递公司

            public String getExpress_no() {
                return express_no;
            }

            public String getExpress_name() {
                return express_name;
            }
        }

        /**
         * price and amount are text; a line total needs both parsed, e.g. "9.90" times "2" is
         * 19.80.
         */
        public static class AttrsBean {
            private String amount;
            private String spec;
            private String goods_name;
            private String price;
            private String goods_img;

            public String getAmount() {
                return amount;
            }

            public String getSpec() {
                return spec;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getPrice() {
                return price;
            }

            public String getGoods_img() {
                return goods_img;
            }
        }
    }
}
