package com.zenriza.pwrd.sdk.util;

import com.zenriza.pwrd.sdk.util.bean.Response;

public interface BaseCallBack {
    void failByDialog(Response response);
}
