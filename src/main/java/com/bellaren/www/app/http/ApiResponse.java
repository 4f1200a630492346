package com.bellaren.www.app.http;

/**
 * The answer envelope every request gets: {"code":0,"errorMessage":"","response":{...}}.
 * Code 0 means success; otherwise errorMessage says why.
 */
public class ApiResponse {

    private int code;
    private String errorMessage;

    public boolean isSuccess() {
        return code == 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
