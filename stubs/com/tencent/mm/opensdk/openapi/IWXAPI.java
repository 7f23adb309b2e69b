// Stand-in for WeChat's app interface (com.tencent.mm.opensdk.openapi.IWXAPI).
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    /** Hands the request to the WeChat app; false when it can't be sent. */
    boolean sendReq(BaseReq req);

    /** Reads WeChat's response from the intent that started an entry activity and hands it to onResp; false when it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
