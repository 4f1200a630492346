package com.bellaren.www.app.currency.bean;

/**
 * An upload token for Qiniu and the space (bucket) the upload keys start with.
 */
public class UpQiNiuTokenVO {
    private String token;
    private String space;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }
}
