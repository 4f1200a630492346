package com.bellaren.www.app.eventbus;

/**
 * Event between screens: requestCode names the receiver group (e.g. 100 / 329 comment dialogs,
 * 200 profile refresh), responseCode the action, data its payload.
 */
public class EventMessage<T> {
    private int requestCode;
    private int responseCode;
    private T data;

    public EventMessage(int requestCode) {
        this.requestCode = requestCode;
    }

    public EventMessage(int requestCode, int responseCode) {
        this.requestCode = requestCode;
        this.responseCode = responseCode;
    }

    public EventMessage(int requestCode, int responseCode, T data) {
        this.requestCode = requestCode;
        this.responseCode = responseCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public T getData() {
        return data;
    }
}
