/*
 * Response of paying an existing order again: a trade number, a status code and the same Alipay
 * and WeChat parameter types that OrderCreateVO uses, so both responses reach payment through one
 * pair of types.
 */
package com.bellaren.www.app.goods.bean;

/**
 * Paying an existing order again (order.pay.payagain).
 */
public class ContinueToPayVO {

    private String out_trade_no;
    private String status_code;
    /**
     * The payment beans belong to OrderCreateVO, so any change to their fields changes what this
     * response reads too.
     */
    private OrderCreateVO.AlipayPayParamsBean alipay_pay_params;
    private OrderCreateVO.WeixinPayParamsBean weixin_pay_params;

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getStatus_code() {
        return status_code;
    }

    public OrderCreateVO.AlipayPayParamsBean getAlipay_pay_params() {
        return alipay_pay_params;
    }

    public OrderCreateVO.WeixinPayParamsBean getWeixin_pay_params() {
        return weixin_pay_params;
    }
}
