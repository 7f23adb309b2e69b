// Stand-in for WeChat's app interface factory (com.tencent.mm.opensdk.openapi.WXAPIFactory): records the requests and answers
// each as the WeChat app does, by starting the app's wxapi entry activity with the response; the user backs out unless a test pays or shares.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WXAPIFactory {

    /** Each request handed to WeChat, in order. */
    public static final List<BaseReq> sent = Collections.synchronizedList(new ArrayList<BaseReq>());
    static final String ERR_CODE = "_wxapi_baseresp_errcode";

    private static boolean confirmNext;

    /** A test's own call: the user pays or shares the next request instead of backing out. */
    public static void confirmNextRequest() {
        confirmNext = true;
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        final Context app = context.getApplicationContext();
        return new IWXAPI() {
            public boolean sendReq(BaseReq req) {
                try {
                    app.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
                sent.add(req);
                int errCode = confirmNext ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
                confirmNext = false;
                Log.i("WXAPI", appId + " sendReq " + req + " answers " + errCode);
                // WeChat answers pay requests to <package>.wxapi.WXPayEntryActivity, the others to WXEntryActivity.
                String entry = app.getPackageName() + ".wxapi." + (req instanceof PayReq ? "WXPayEntryActivity" : "WXEntryActivity");
                app.startActivity(new Intent().setClassName(app, entry).putExtra(ERR_CODE, errCode).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
