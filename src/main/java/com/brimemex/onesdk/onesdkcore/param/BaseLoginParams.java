package com.brimemex.onesdk.onesdkcore.param;

import java.util.HashMap;

/**
 * What a channel hands to loginOneSDK after its own login: its user id and token.
 */
public abstract class BaseLoginParams extends BaseParams {

    protected abstract String initChannelUid();

    protected abstract String initChannelToken();

    public String getChannelUid() {
        return initChannelUid();
    }

    public String getChannelToken() {
        return initChannelToken();
    }

    @Override
    protected HashMap<String, String> initExtraParams(HashMap<String, String> params) {
        return params;
    }
}
