/*
 * Holds five text values from a third-party login; with no setters, values arrive only through the
 * Gson conversion, and a key missing from the map leaves its field null.
 */
package com.bellaren.www.app.login.bean;

/**
 * @desc 第三方（微信）授权返回的用户信息，由授权结果的键值表经 Gson 转成
 */
public class ThreeDataBean {

    private String openid;
    private String unionid;
    private String name;
    private String iconurl;
    private String gender;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getName() {
        return name;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getGender() {
        return gender;
    }
}
