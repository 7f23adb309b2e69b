/*
 * Exception type that cannot be subclassed; both constructors pass the message, and optionally the
 * underlying cause, unchanged to the BaseException constructors.
 */
package com.brimemex.onesdk.onesdkcore.util.exception;

public final class CoreException extends BaseException {

    public CoreException(String detailMessage) {
        super(detailMessage);
    }

    public CoreException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
