/*
 * Generic response envelope holding an int code, a message and a list payload, set and read
 * through plain accessors that neither check nor copy anything.
 */
package com.quavivel.jisudaozhang360xinyhnew.model;

import java.util.List;

public final class BaseArrayModels<T> {

    private int code;
    private String message;
    private List<? extends T> data;

    public final int getCode() {
        return code;
    }

    /**
     * The stored wildcard list is returned through an unchecked cast to List<T>; it is null until
     * setData has been called.
     */
    public final List<T> getData() {
        return (List<T>) data;
    }

    public final String getMessage() {
        return message;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(List<? extends T> data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }
}
