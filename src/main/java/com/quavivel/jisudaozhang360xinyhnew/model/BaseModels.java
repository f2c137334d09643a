/*
 * Generic response envelope carrying a single data value of type T next to an int code and a
 * message; each setter stores its argument and each getter returns the field as it is.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

public final class BaseModels<T> {

    private int code;
    private T data;
    private String message;

    public final int getCode() {
        return code;
    }

    public final T getData() {
        return data;
    }

    public final String getMessage() {
        return message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
