/*
 * Holds one page of refund orders for the order list pages, plus a users map keyed by uid. Each
 * refund entry is flat: one goods item's image, name, spec and count sit next to the refund and
 * order fields instead of in a nested list. nicName is the only field with a setter and is filled
 * locally, for example from users by seller_uid or uid. BuyOrSoldView and MySoldView receive this
 * object through setRefundData.
 */
package com.bellaren.www.app.order.bean;

import java.util.List;
import java.util.Map;

/**
 * 退款订单列表实体类
 */
public class RefundVO {

    private List<ListBean> list;
    /**
     * Values are RefundVO.UserInfoBean, which adds nothing to OrderListVO.UserInfoBean; Map.get on
     * a uid that is not present returns null.
     */
    private Map<String, UserInfoBean> users; //以uid为键的用户信息

    public List<ListBean> getList() {
        return list;
    }

    public Map<String, UserInfoBean> getUsers() {
        return users;
    }

    public static class ListBean {
        private String status; //退款状态
        private String refundid; //退款id
        private String seller_uid; //卖家uid
        private String uid; //买家uid
        private String need_process; //是否需要处理 1:是
        private String status_text; //状态文字描述
        private String img; //商品图片
        private String amount; //商品件数
        private String name; //商品名称
        private String spec; //商品规格
        private String create_time; //申请时间(秒)
        private String payment_fee; //实付金额
        private String out_trade_no; //订单编号
        private String consignee; //收件人
        private String mobile; //收件人电话
        private String nicName; //昵称（本地填充）

        public String getStatus() {
            return status;
        }

        public String getRefundid() {
            return refundid;
        }

        public String getSeller_uid() {
            return seller_uid;
        }

        public String getUid() {
            return uid;
        }

        public String getNeed_process() {
            return need_process;
        }

        public String getStatus_text() {
            return status_text;
        }

        public String getImg() {
            return img;
        }

        public String getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getSpec() {
            return spec;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getPayment_fee() {
            return payment_fee;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNicName() {
            return nicName;
        }

        /**
         * Unlike OrderListVO.ListBean, this entry also has a getter, so a stored nickname can be
         * read back.
         */
        public void setNicName(String nicName) {
            this.nicName = nicName;
        }
    }

    /**
     * 用户信息与订单列表中的相同
     */
    public static class UserInfoBean extends OrderListVO.UserInfoBean {
    }
}
