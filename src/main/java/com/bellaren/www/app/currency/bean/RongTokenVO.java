package com.bellaren.www.app.currency.bean;

/**
 * The chat login token of the current user (1.0.0/im.user.gettoken).
 */
public class RongTokenVO {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
