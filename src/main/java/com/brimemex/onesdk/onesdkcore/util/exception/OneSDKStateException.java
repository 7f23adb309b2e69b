package com.brimemex.onesdk.onesdkcore.util.exception;

/**
 * A call made in a state that does not allow it (no app info, account or order).
 */
public class OneSDKStateException extends BaseException {

    public OneSDKStateException(String detailMessage) {
        super(detailMessage);
    }
}
