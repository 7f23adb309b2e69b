// Stand-in for WeChat's app interface factory (com.tencent.mm.opensdk.openapi.WXAPIFactory): records the requests, which the WeChat app never answers here.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

    /** Each request sent to WeChat, in order. No share or payment is completed: WeChat isn't on this device. */
    public static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return req -> {
            sent.add(req);
            Log.i("WXAPI", appId + " sendReq " + req);
            return true;
        };
    }
}
