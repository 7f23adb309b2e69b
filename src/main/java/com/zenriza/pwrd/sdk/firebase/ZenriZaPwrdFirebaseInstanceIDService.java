/*
 * Listens for Firebase instance-ID token refreshes and saves the new token. onTokenRefresh starts
 * a background thread that reads the current token, stores it in preferences when it is non-null,
 * and marks push as working. Any exception on that thread is printed and swallowed, so a failed
 * refresh leaves the stored values unchanged.
 */
package com.zenriza.pwrd.sdk.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

/**
 * 监听Firebase令牌变更的服务，保存新令牌
 */

public class ZenriZaPwrdFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Firebase 令牌刷新回调
     */
    @Override
    public void onTokenRefresh() {
        // getToken runs on a new thread, so the callback returns at once; the anonymous Runnable
        // keeps a reference to this service for the preference calls.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = FirebaseInstanceId.getInstance().getToken();
                    LogUtil.debugLog("刷新令牌"+token);
                    // A null token is not stored, but the push state below is still set to true in
                    // either case.
                    if (token != null) ZenrizaPwrdSharePreferencUtil.setFCMToken(
                            ZenriZaPwrdFirebaseInstanceIDService.this, token);
                    //令牌刷新后视为推送正常中
                    ZenrizaPwrdSharePreferencUtil.setPushState(ZenriZaPwrdFirebaseInstanceIDService.this, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

}
