/*
 * A value object that carries a URL, an optional body and a fixed timeout to HttpConnection.
 */
package com.tortatix.dfga.sdk.net;

public final class HttpRequest {

    private String charset     = "UTF-8";
    /**
     * Ten seconds in milliseconds. HttpConnection applies it only as the connect timeout, and
     * there is no setter.
     */
    private int    timeout     = 10 * 1000;
    private String contentType = "application/x-www-form-urlencoded;charset=UTF-8;json";
    private String url;
    private short  requestType;

    private String body;

    /**
     * Used for GET config requests; body stays null.
     */
    public HttpRequest(String requestURL, short requestType) {
        this.url = requestURL;
        this.requestType = requestType;
    }

    public HttpRequest(String url, short requestType, String body) {
        this.url = url;
        this.requestType = requestType;
        this.body = body;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final String getUrl() {
        return url;
    }

    public final String getBody() {
        return body;
    }
}
