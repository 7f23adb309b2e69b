package com.brimemex.onesdk.push;

import android.content.Context;

import com.tortatix.push.AppConfigManager;
import com.tortatix.push.PushAgent;
import com.tortatix.push.manager.PushManager;
import com.tortatix.push.util.DeviceUtils2;
import com.tortatix.push.util.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * OneSDK's push over the push SDK (com.tortatix.push); PushImplLoader creates it by name.
 */
public class OnePushImplement implements IOneSDKPush {
    private static final String TAG = "OnePushImplement";

    private Context mContext;
    private IPushCallBack mListener;

    @Override
    public void setListener(IPushCallBack listener) {
        mListener = listener;
    }

    /** Stores the app id and key the push SDK registers with; a tapped notice's custom data goes to the listener. */
    @Override
    public void init(Context context, String appid, String appkey, boolean debug) {
        mContext = context.getApplicationContext();
        AppConfigManager.getInstance().saveAppConfig(mContext, appid, appkey);
        PushAgent.getInstance(mContext).setPushSDKNotificationClickListener(
                new PushAgent.PushSDKNotificationClickListener() {
                    @Override
                    public void dealWithCustomAction(Context context, Map extra) {
                        if (mListener != null) {
                            mListener.onPushReceived(extra == null ? null : new JSONObject(extra).toString());
                        }
                    }
                });
    }

    /** The device key the push server knows this device by. */
    @Override
    public String getUniqueId(Context context) {
        return DeviceUtils2.getDeviceKey();
    }

    @Override
    public void openPush() {
        PushManager.getInstance(mContext).openPush(new PushAgent.OnPushOpenCallBack() {
            @Override
            public void openSuccess() {
                if (mListener != null) {
                    mListener.openSucceed(getUniqueId(mContext));
                }
            }

            @Override
            public void openFail(int code) {
                if (mListener != null) {
                    mListener.openFail(code, "open push failed");
                }
            }
        });
    }

    // The push SDK has no aliases, tags or closing: these calls are logged only.
    @Override
    public void setAlias(String name) {
        LogUtils.d(TAG, "setAlias not supported by the push SDK");
    }

    @Override
    public void delAlias(String name) {
        LogUtils.d(TAG, "delAlias not supported by the push SDK");
    }

    @Override
    public void setTags(ArrayList<String> tags) {
        LogUtils.d(TAG, "setTags not supported by the push SDK");
    }

    @Override
    public void delTags(ArrayList<String> tags) {
        LogUtils.d(TAG, "delTags not supported by the push SDK");
    }

    @Override
    public void closePush() {
        LogUtils.d(TAG, "closePush not supported by the push SDK");
    }
}
