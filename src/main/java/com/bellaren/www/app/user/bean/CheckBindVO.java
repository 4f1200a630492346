package com.bellaren.www.app.user.bean;

/**
 * @desc 账号绑定情况：手机号与微信
 */
public class CheckBindVO {

    private MobileBean mobile;
    /**
     * Present even when WeChat is not bound; then connect_uname is null.
     */
    private WechatBean wechat;

    public MobileBean getMobile() {
        return mobile;
    }

    public WechatBean getWechat() {
        return wechat;
    }

    public static class MobileBean {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }

    public static class WechatBean {
        private String connect_uname;

        public String getConnect_uname() {
            return connect_uname;
        }
    }
}
