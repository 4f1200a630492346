/*
 * Holds the authorization string that the presenter hands to the Alipay auth task.
 */
package com.bellaren.www.app.user.bean;

public class AliPayAuthVO {
    String authString;

    public String getAuthString() {
        return authString;
    }

    public void setAuthString(String authString) {
        this.authString = authString;
    }
}
