/*
 * The server's reply to an upload, parsed by GsonHelper, which reads only these @Expose fields.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadInfoResult {

    @SerializedName("msg")
    @Expose
    protected String message;

    /**
     * The key "Result" is capitalized. EventUploader treats 0 as success and tries its fallback
     * address on any other value.
     */
    @SerializedName("Result")
    @Expose
    protected int result;

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "UploadInfoResult{" + "result=" + result + ", message='" + message + '\'' + '}';
    }
}
