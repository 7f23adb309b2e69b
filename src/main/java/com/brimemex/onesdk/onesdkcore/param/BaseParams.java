package com.brimemex.onesdk.onesdkcore.param;

import java.util.HashMap;

/**
 * Base of the login and order parameters: a subclass may add extra key/value pairs for the server.
 */
public abstract class BaseParams {

    protected abstract HashMap<String, String> initExtraParams(HashMap<String, String> params);

    public HashMap<String, String> getExtraParams() {
        return initExtraParams(new HashMap<String, String>());
    }
}
