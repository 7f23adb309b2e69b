/*
 * Process-wide entry point for sharing that loads sharesdk.jar through ChannelLoader and creates
 * an OneSDKShareBase subclass from it. The first getInstance call does the loading. Callers then
 * call init with an app id and key, set a listener, and call share, which forwards the params and
 * the current listener to the loaded object. If nothing was loaded, init only logs and share
 * reports failure to the listener.
 */
package com.brimemex.onesdk.share;

import android.content.Context;
import android.util.Log;

import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.ChannelLoader;

public class OneSDKShareAPI {

    private static final String TAG = "OneSDKShareAPI";
    private static OneSDKShareAPI INSTANCE;

    /**
     * Static, so it stays null for the whole process when the jar or its subclass could not be
     * loaded; every public method checks it before use.
     */
    private static OneSDKShareBase mOneSDKShareBase;//基准实现类

    private IShareCallback mShareListener; //回调
    private Context mContext;


    private OneSDKShareAPI(Context context) {
        // A null context fails at once, before any jar loading is tried.
        if (context == null) {
            throw new RuntimeException("Context is Empty");
        }
        LogUtil.d(TAG, "context!=null");
        mContext = context;
        //初始化对象
        initShareBase(context);
    }

    /**
     * 单例
     *
     * @param context 上下文对象
     * @return
     */
    public static OneSDKShareAPI getInstance(Context context) {
        // The outer check avoids locking once the instance exists, and the inner check stops a
        // second construction when two threads race; only the first context is used.
        if (INSTANCE == null) {
            synchronized (OneSDKShareAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OneSDKShareAPI(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 加载sharesdk.jar并获取分享实现类
     *
     * @param context
     */
    private void initShareBase(final Context context) {
        // Load, prepare and instantiate run in this order on the shared ChannelLoader; a null
        // result leaves sharing disabled.
        ChannelLoader.getInstance().loadJar(context, "sharesdk.jar");
        ChannelLoader.getInstance().prepare();
        mOneSDKShareBase = ChannelLoader.getInstance().newInstance(OneSDKShareBase.class);

        LogUtil.d(TAG, "mOneSDKShareBase is null?" + (mOneSDKShareBase == null));
    }


    /**
     * 初始化分享
     *
     * @param appId   appid
     * @param appKey  appkey
     */
    public void init( String appId, String appKey) {
        if (mOneSDKShareBase != null) {
            LogUtil.d(TAG, "mOneSDKShareBase != null");
            mOneSDKShareBase.init(mContext, appId, appKey);
        } else {
            LogUtil.d(TAG, "mOneSDKShareBase == null");
        }
    }

    /**
     * 设置分享回调
     */
    public void setShareListener(IShareCallback callback) {
        this.mShareListener = callback;
    }

    /**
     * 调用分享方法
     *
     * @param shareParams 分享参数工具类
     */
    public void share(final ShareParams shareParams) {
        if (mOneSDKShareBase != null) {
            LogUtil.d(TAG, "share mOneSDKShareBase!=null");
            // The listener is read when share is called, so setShareListener must come before
            // share for results to reach it.
            mOneSDKShareBase.share(shareParams, mShareListener);
        } else {
            if (mShareListener != null) {
                mShareListener.onSharefailed("Not found ShareSDK resource");
            }
            Log.e(TAG, "Not found ShareSDK resource");
        }
    }


    /**
     * 分享回调接口
     */
    public interface IShareCallback {
        /**
         * 分享成功回调
         *
         * @param type         平台类型
         * @param responseInfo 分享回调结果
         */
        void onShareSucceed(String type, String responseInfo);

        /**
         * 分享取消回调
         */
        void onShareCancelled();

        /**
         * 分享失败回调
         *
         * @param errorMsg 错误原因
         */
        void onSharefailed(String errorMsg);
    }
}
