package com.brimemex.onesdk.onesdkcore.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A Volley request whose body is a bean as JSON (its @Expose fields) and whose reply is parsed into a bean.
 */
public class ApiPostRequest<T> extends Request<T> {
    private static final String CHARSET = "utf-8";

    private final Response.Listener<T> mListener;
    private final boolean mJsonBody;
    private final Object mBody;
    private final Class<?> mBodyClass;
    private final Class<T> mResponseClass;

    private ApiPostRequest(Builder<T> builder) {
        super(builder.method, builder.url, builder.errorListener);
        mListener = builder.listener;
        mJsonBody = builder.jsonBody;
        mBody = builder.body;
        mBodyClass = builder.bodyClass;
        mResponseClass = builder.responseClass;
    }

    @Override
    public String getBodyContentType() {
        return mJsonBody ? "application/json; charset=" + CHARSET : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (!mJsonBody) {
            return super.getBody();
        }
        try {
            return JsonUtil.toJson(mBody, mBodyClass).getBytes(CHARSET);
        } catch (UnsupportedEncodingException e) {
            throw new AuthFailureError(e.getMessage());
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
            return Response.success(JsonUtil.fromJson(json, mResponseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        mListener.onResponse(response);
    }

    public static class Builder<T> {
        private int method = Method.POST;
        private String url;
        private boolean jsonBody;
        private Object body;
        private Class<?> bodyClass;
        private Response.Listener<T> listener;
        private Response.ErrorListener errorListener;
        private Class<T> responseClass;

        public Builder<T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder<T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder<T> setJsonBody(boolean jsonBody) {
            this.jsonBody = jsonBody;
            return this;
        }

        public Builder<T> setBody(Object body) {
            this.body = body;
            return this;
        }

        public Builder<T> setBodyClass(Class<?> bodyClass) {
            this.bodyClass = bodyClass;
            return this;
        }

        public Builder<T> setListener(Response.Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public Builder<T> setErrorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder<T> setResponseClass(Class<T> responseClass) {
            this.responseClass = responseClass;
            return this;
        }

        public ApiPostRequest<T> build() {
            return new ApiPostRequest<T>(this);
        }
    }
}
