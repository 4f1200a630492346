/*
 * Holds a created order: its trade number, payment fee, a block_notice_msg string and parameters
 * for Alipay and WeChat Pay. The Alipay part is one order string, while the WeChat part lists the
 * fields of an app payment request and is the only type here with setters. ContinueToPayVO reuses
 * both nested types, so changing them changes that response as well.
 */
package com.bellaren.www.app.goods.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A created order (order.pay.create) with the parameters of each payment platform.
 */
public class OrderCreateVO {

    private String out_trade_no;
    /**
     * Fee as returned text; nothing here converts it to a number.
     */
    private String payment_fee;
    private String block_notice_msg;
    private AlipayPayParamsBean alipay_pay_params;
    private WeixinPayParamsBean weixin_pay_params;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPayment_fee() {
        return payment_fee;
    }

    public String getBlock_notice_msg() {
        return block_notice_msg;
    }

    public AlipayPayParamsBean getAlipay_pay_params() {
        return alipay_pay_params;
    }

    public WeixinPayParamsBean getWeixin_pay_params() {
        return weixin_pay_params;
    }

    public static class AlipayPayParamsBean {

        /**
         * One string holding the whole Alipay request; nothing here splits or checks it.
         */
        private String orderString;

        public String getOrderString() {
            return orderString;
        }
    }

    /**
     * packageX holds the JSON key "package".
     */
    public static class WeixinPayParamsBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a reserved word in Java and cannot name a field, so this Gson annotation maps
         * that JSON key onto packageX. Renaming the field is harmless, but changing the annotation
         * value breaks the mapping.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        /**
         * Every WeChat field has a setter, so the bean can be filled in code as well as from JSON.
         */
        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
