package com.bellaren.www.app.http;

/**
 * An envelope that also carries a payload under "response".
 */
public class ApiResponsible<T> extends ApiResponse {

    private T response;

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}
