/*
 * Sends the channel login result to the SDK server and turns the reply into the SDK account.
 * buildRequest copies the channel token, uid and extra parameters, plus the login scheme version.
 * A zero response code stores the returned user id and token on OneSDKCore's account before
 * calling the success callback. Any other code, a Volley error or no network ends in
 * onOneSDKChannelLoginFailed.
 */
package com.brimemex.onesdk.onesdkcore.logupload;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brimemex.onesdk.onesdkcore.LibCoreCode;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.RequestLogin;
import com.brimemex.onesdk.onesdkcore.bean.ResponseLogin;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

public class LoginRequest extends BaseNetRequest<ResponseLogin> {

    private BaseLoginParams loginParams;
    private IOneSDKChannelLogin callback;

    public LoginRequest(Activity activity, BaseLoginParams params, IOneSDKChannelLogin callback) {
        super(activity, DownloadParams.getLoginUrl(), ResponseLogin.class,
                OneSDKLocalConfig.getInstance().CORE_CHECK);

        this.loginParams = params;
        this.callback = callback;
    }

    @Override
    public RequestCommon buildRequest() {
        RequestLogin loginReq = new RequestLogin();
        loginReq.setChannelToken(loginParams.getChannelToken());
        loginReq.setChannelUid(loginParams.getChannelUid());
        loginReq.setExtraJson(loginParams.getExtraParams());
        loginReq.setVersion(OneSDKCore.getInstance().getLoginSchemeVersion());
        return loginReq;
    }

    @Override
    protected void onError(final VolleyError volleyError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The toast uses CODE_NET_ERROR, but the callback gets CODE_LOGIN_ERROR and the
                // error's class name rather than its message.
                ToastUtil.makeToastOneSDK(activity, OneSDKLocalConfig.getInstance().CORE_LOGIN, LibCoreCode.CODE_NET_ERROR);
                callback.onOneSDKChannelLoginFailed(LibCoreCode.CODE_LOGIN_ERROR,
                        volleyError.getClass().getCanonicalName());

            }
        });
    }

    @Override
    protected void onNoNetwork(String strMSg) {
        // Runs on the thread that called start, after BaseNetRequest has already shown its toast,
        // and reports CODE_NET_ERROR with the localized network text.
        callback.onOneSDKChannelLoginFailed(LibCoreCode.CODE_NET_ERROR, strMSg);
    }

    @Override
    protected void onSuccess(ResponseLogin responseLogin) {
        if (responseLogin.getCode() == 0) {
            // The account is updated before the callback, so onOneSDKChannelLoginSucceed can
            // already read the new user id and token, and OrderRequest later sends them.
            OneSDKCore.getInstance().getAccount().setUserId(responseLogin.getUid());
            OneSDKCore.getInstance().getAccount().setToken(responseLogin.getToken());

            // Extra server data is serialized back to a JSON string with Gson, or passed as null
            // when the server sent none.
            String extraJson = responseLogin.getExtraOne() == null ?
                    null :
                    new Gson().toJson(responseLogin.getExtraOne());
            callback.onOneSDKChannelLoginSucceed(extraJson);
        } else {
            // Non-zero codes come from the server and are passed to the callback unchanged,
            // together with its message.
            callback.onOneSDKChannelLoginFailed(responseLogin.getCode(), responseLogin.getMsg());
        }
    }

}
