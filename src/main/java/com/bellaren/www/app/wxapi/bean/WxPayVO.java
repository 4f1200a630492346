package com.bellaren.www.app.wxapi.bean;

/**
 * Result of a WeChat payment, posted by WXPayEntryActivity: errCode 0 paid, -1 error, -2
 * cancelled.
 */
public class WxPayVO {
    private int errCode;

    public WxPayVO(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
