package com.bellaren.www.app.home.bean;

/**
 * Event of the cart and order screens: code names it (e.g. 705 cart count, 954/1001/1003 order
 * changed), data its payload.
 */
public class EventMessage<T> {
    private int code;
    private T data;

    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
