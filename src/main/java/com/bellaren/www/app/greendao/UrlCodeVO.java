/*
 * Holds the attribution answer in two plain levels: the outer object only wraps msg, and MsgBean
 * keeps its four values, with field names that match the answer's keys.
 */
package com.bellaren.www.app.greendao;

import com.bellaren.www.app.service.bean.IftargetBean;

/**
 * Answer of the install-attribution lookup (tkpm/get). It comes without the usual envelope:
 * {"msg":{"msgid","spm","goodsid","iftarget":{"type","data"}}}.
 */
public class UrlCodeVO {
    /**
     * Stays null when nothing fills or sets it, so readers check getMsg() before reaching into
     * MsgBean.
     */
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public static class MsgBean {
        private String msgid;
        private String spm;
        private String goodsid;
        /**
         * The same target type the home banners carry, so a tap target from this answer is handled
         * like a banner's.
         */
        private IftargetBean iftarget;

        public String getMsgid() {
            return msgid;
        }

        public void setMsgid(String msgid) {
            this.msgid = msgid;
        }

        public String getSpm() {
            return spm;
        }

        public void setSpm(String spm) {
            this.spm = spm;
        }

        public String getGoodsid() {
            return goodsid;
        }

        public void setGoodsid(String goodsid) {
            this.goodsid = goodsid;
        }

        public IftargetBean getIftarget() {
            return iftarget;
        }

        public void setIftarget(IftargetBean iftarget) {
            this.iftarget = iftarget;
        }
    }
}
