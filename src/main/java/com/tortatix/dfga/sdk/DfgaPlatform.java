package com.tortatix.dfga.sdk;

import android.app.Activity;
import android.content.Context;

import com.tortatix.dfga.sdk.api.CorePlatformBridge;
import com.tortatix.dfga.sdk.api.SdkApi;
import com.tortatix.dfga.sdk.test.LogManager;
import com.tortatix.dfga.sdk.test.TEST;
import com.tortatix.dfga.sdk.util.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Dfga platform.
 */
public final class DfgaPlatform implements SdkApi, InvocationHandler {
    /**
     * Public entry point. Every call is forwarded through a dynamic proxy to the lazily built
     * CorePlatformBridge.
     */
    private static final String TAG = "DfgaPlatform";
    private static final DfgaPlatform INSTANCE = new DfgaPlatform();
    private Object mTarget;
    private SdkApi mGameCommonImpl;

    private DfgaPlatform() {
    }

    /**
     * The bridge is created on first use and reused afterwards.
     */
    private SdkApi getGameCommonImpl() {
        if (mGameCommonImpl == null) {
            mGameCommonImpl = new CorePlatformBridge();
        }
        return mGameCommonImpl;
    }

    /**
     * Get singleton instance of SDK.
     * @return instance object of SDK.
     */
    public static DfgaPlatform getInstance() {
        return INSTANCE;
    }

    /**
     * Each call stores the target and builds a new proxy. The proxy implements only the interfaces
     * declared directly on the target's class, so the cast to SdkApi relies on that class
     * declaring it. invoke forwards to whichever target was stored most recently.
     */
    private Object initProxy(Object target) {
        mTarget = target;
        return Proxy.newProxyInstance(mTarget.getClass().getClassLoader(),
                mTarget.getClass().getInterfaces(), this);
    }

    /**
     * Starts a login check.
     * @param context Context object.
     * @param taskId SDK taskId.
     * @param gameServerName Game server name.
     * @param userId User id.
     * @param level  User level.
     */
    @Override
    public final void checkLogin(Context context, int taskId, String gameServerName, String userId, int level) {
        // There is no try/catch here, so exceptions from the target reach the caller. checkUpdate,
        // uploadEvent, uploadNetCorrect and uploadNetError behave the same way.
        SdkApi sdk = (SdkApi) initProxy(getGameCommonImpl());
        sdk.checkLogin(context, taskId, gameServerName, userId, level);
    }

    /**
     * Starts an update check.
     *
     * @param context Context  object.
     * @param taskId SDK taskId.
     * @param version Version.
     * @param status  Status.
     */
    @Override
    public final void checkUpdate(Context context, int taskId, String version, int status) {
        SdkApi sdk = (SdkApi) initProxy(getGameCommonImpl());
        sdk.checkUpdate(context, taskId, version, status);
    }

    /**
     * SDK dispose method.
     * @param context Context object.
     */
    @Override
    public final void dispose(Context context) {
        try {
            SdkApi sdk = (SdkApi) initProxy(getGameCommonImpl());
            sdk.dispose(context);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "DfgaSDK dispose error : " + e);
        }
    }

    /**
     * Get device info.
     *
     * @param activity Context object.
     * @return HashMap HashMap<String, String>
     */
    @Override
    public final HashMap<String, String> getDeviceInfo(Context activity) {
        // If anything fails, the exception is logged and null is returned instead of a map.
        try {
            SdkApi sdk = (SdkApi) initProxy(getGameCommonImpl());
            return sdk.getDeviceInfo(activity);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "DfgaSDK getDeviceInfo error : " + e);
        }
        return null;
    }

    /**
     * Init info.
     * @param activity   Activity object.
     * @param taskId     SDK taskId.
     * @param appId      Application id.
     * @param appVersion App version.
     * @param channelId  Channel id.
     * @param accessType Access enum.
     */
    @SuppressWarnings("PMD.ExceptionAsFlowControl")
    @Override
    public final void initAppInfo(Activity activity, int taskId, int appId, int channelId, String appVersion, AccessType accessType) {
        try {
            // LogManager is initialised before the proxied call, so it runs even if initAppInfo
            // then fails. Any exception from either step is logged and swallowed.
            LogManager.getInstance().init(activity);
            SdkApi sdk = (SdkApi) initProxy(getGameCommonImpl());
            sdk.initAppInfo(activity, taskId, appId, channelId, appVersion, accessType);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "DfgaSDK initAppInfo error:" + e);
        }
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Method.invoke wraps any exception thrown by the target in InvocationTargetException.
        // SdkApi does not declare that exception, so callers of the proxy receive an
        // UndeclaredThrowableException rather than the original exception.
        return method.invoke(mTarget, args);
    }

    /**
     * Permission result handling.
     * @param requestCode  The request code passed in.
     * @param permissions  The requested permissions.
     * @param grantResults The grant results for the corresponding permissions which is either
     *        {@link android.content.pm.PackageManager#PERMISSION_GRANTED} or {@link
     *        android.content.pm.PackageManager#PERMISSION_DENIED}.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            SdkApi sdk = (SdkApi) initProxy(getGameCommonImpl());
            sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "DfgaSDK onRequestPermissionsResult error : " + e);
        }
    }

    @SuppressWarnings("PMD.ExceptionAsFlowControl")
    @Override
    public final void setDebugMode(boolean debug) {
        try {
            SdkApi sdk = (SdkApi) initProxy(getGameCommonImpl());
            sdk.setDebugMode(debug);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "DfgaSDK setDebugMode error : " + e);
        }
    }

    @SuppressWarnings("PMD.ExceptionAsFlowControl")
    @Override
    public final void setGooglePlayAdId(String adId) {
        try {
            SdkApi sdk = (SdkApi) initProxy(getGameCommonImpl());
            sdk.setGooglePlayAdId(adId);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "DfgaSDK setGooglePlayAdId error : " + e);
        }
    }

    /**
     * The method for event uploading point.
     * @param context Context object.
     * @param taskId  SDK taskId.
     * @param eventKey  Name of event key.
     * @param map Map object.
     */
    @Override
    public final void uploadEvent(Context context, int taskId, String eventKey, HashMap map) {
        // The counters are incremented before the call, so calls that throw are counted too.
        TEST.RC_INTERVAL_COUNT++;
        TEST.RC_TOTAL_COUNT++;
        SdkApi sdk = (SdkApi) initProxy(getGameCommonImpl());
        sdk.uploadEvent(context, taskId, eventKey, map);
    }

    /**
     * The method to upload Net situation.
     * @param context Context object.
     * @param taskId SDK taskId.
     * @param zone Zone.
     * @param errLevel Error level.
     * @param netStatus Net status.
     * @param map Map object.
     */
    @Override
    public final void uploadNetCorrect(Context context, int taskId, String zone, String errLevel, int netStatus, Map map) {
        // Counted before forwarding, including calls that later fail.
        TEST.NET_CORRECT_TOTAL++;
        TEST.NET_CORRECT_INTERVAL++;
        SdkApi sdk = (SdkApi) initProxy(getGameCommonImpl());
        sdk.uploadNetCorrect(context, taskId, zone, errLevel, netStatus, map);
    }

    /**
     * The method to upload net error.
     * @param context Context object.
     * @param taskId Sdk taskId.
     * @param errLevel Error level.
     * @param channelName Channel name.
     * @param domain Domain.
     * @param host Host.
     * @param errReason Error reason.
     * @param inputMap Input Map object.
     */
    @Override
    public final void uploadNetError(Context context, int taskId, String errLevel, String channelName,
                               String domain, String host, String errReason, Map inputMap) {
        SdkApi sdk = (SdkApi) initProxy(getGameCommonImpl());
        sdk.uploadNetError(context, taskId, errLevel, channelName, domain, host, errReason, inputMap);
    }
}
