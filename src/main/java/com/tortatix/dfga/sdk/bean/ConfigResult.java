/*
 * Envelope for a Gson-parsed response: an integer result code, a message, and a nested Config
 * under the key data.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigResult {

    /**
     * The key is "Result" with a capital R, and Gson matches keys by case, so a lower-case
     * "result" would leave this at 0.
     */
    @Expose
    @SerializedName("Result")
    protected int result;

    @Expose
    @SerializedName(value = "msg")
    protected String message;

    /**
     * Stays null when the response has no data object, so check getData before use.
     */
    @Expose
    @SerializedName(value = "data")
    protected Config data;

    public Config getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setData(Config data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "Result{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
