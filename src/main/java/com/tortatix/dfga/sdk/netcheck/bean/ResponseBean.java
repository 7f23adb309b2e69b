/*
 * Wraps a server response as a status code, a message and a result of type T. For Gson to build T,
 * the caller must pass the full parameterized type, such as a TypeToken.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ResponseBean<T> {

    @Expose
    @SerializedName("result")
    private T result;
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;

    public final T getResult() {
        return result;
    }

    public final int getCode() {
        return code;
    }

    @Override
    public final String toString() {
        // The null check lets a response with no result still print.
        return "code = " + code + ", message = " + message + " , result = " + (result == null ? "null" : result.toString());
    }
}
