package com.tortatix.push;

import android.content.Context;

import java.util.Map;

/**
 * Public face of the push SDK: the app's notification click listener and the open callback type.
 */
public class PushAgent implements Proguard {

    private static PushAgent instance;
    private PushSDKNotificationClickListener mClickListener;

    public interface OnPushOpenCallBack {
        void openSuccess();

        void openFail(int code);
    }

    public interface PushSDKNotificationClickListener {
        void dealWithCustomAction(Context context, Map extra);
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setPushSDKNotificationClickListener(PushSDKNotificationClickListener listener) {
        this.mClickListener = listener;
    }

    public PushSDKNotificationClickListener getPushSDKNotificationClickListener() {
        return mClickListener;
    }
}
