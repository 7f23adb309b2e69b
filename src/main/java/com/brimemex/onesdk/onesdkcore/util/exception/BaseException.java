package com.brimemex.onesdk.onesdkcore.util.exception;

/**
 * Root of the SDK's exceptions; unchecked, so the SDK throws them from methods without a throws clause.
 */
public class BaseException extends RuntimeException {

    public BaseException(String detailMessage) {
        super(detailMessage);
    }

    public BaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
