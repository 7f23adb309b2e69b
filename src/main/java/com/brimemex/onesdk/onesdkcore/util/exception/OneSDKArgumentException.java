package com.brimemex.onesdk.onesdkcore.util.exception;

/**
 * A bad argument, or no game activity registered.
 */
public class OneSDKArgumentException extends BaseException {

    public OneSDKArgumentException(String detailMessage) {
        super(detailMessage);
    }
}
