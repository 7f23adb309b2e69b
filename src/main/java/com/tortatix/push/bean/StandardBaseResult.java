package com.tortatix.push.bean;

/**
 * The push server's answer: code 1 is ok, -1 is a network error on this side, any other code a failure.
 */
public class StandardBaseResult<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }
}
