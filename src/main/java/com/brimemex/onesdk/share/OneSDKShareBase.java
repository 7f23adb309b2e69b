/*
 * Abstract base for share implementations that turns result reports into callbacks on the main
 * thread. init builds a handler on the context's main looper and then calls the subclass's
 * initShareSDK. share stores the callback on that handler and then calls the subclass's
 * share(ShareParams). The subclass reports outcomes through shareSuccess, shareFailed or
 * shareCancelled from any thread. The handler then calls the matching IShareCallback method on the
 * main looper.
 */
package com.brimemex.onesdk.share;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public abstract class OneSDKShareBase implements ShareInterface {
    private static final String TAG = "OneSDKShareBase";

    /**
     * 分享成功
     */
    private static final int SHARE_SUCCESS = 1;
    /**
     * 分享失败
     */
    private static final int SHARE_FAILED = 2;
    /**
     * 取消分享
     */
    private static final int SHARE_CANCELLED = 3;

    /**
     * Null until init runs; share reports "call init first!" while it is null, but the three
     * result methods use it directly and so need init to have run.
     */
    private ShareHandler mHandler = null;


    /**
     * 初始化sharesdk
     * @param context 上下文
     * @param appId  appid
     * @param appKey appkey
     */
    public void init(Context context, String appId, String appKey) {
        mHandler = new ShareHandler(context);
        initShareSDK(context, appId, appKey);
    }


    /**
     * 分享
     * @param shareParams 分享属性参数
     * @param iShareCallback 分享回调
     */
    public void share(ShareParams shareParams, OneSDKShareAPI.IShareCallback iShareCallback) {

        if (mHandler == null) {
            if (iShareCallback != null) {
                iShareCallback.onSharefailed("call init first!");
            }
            return;
        }
        // A null callback keeps the one stored earlier, because setShareCallBack ignores null.
        mHandler.setShareCallBack(iShareCallback);
        share(shareParams);
    }

    public void shareCancelled() {
        Log.d(TAG,"shareCancelled");
        // obtainMessage takes a pooled Message bound to this handler, and sendMessage queues it
        // for delivery on the main looper.
        Message message = mHandler.obtainMessage();
        message.what = SHARE_CANCELLED;
        mHandler.sendMessage(message);
    }

    public void shareFailed(String errorMsg) {
        Log.d(TAG,"shareFailed");
        Message message = mHandler.obtainMessage();
        message.what = SHARE_FAILED;
        Bundle bundle = new Bundle();
        // The key "msg" must match the key handleMessage reads for failures.
        bundle.putString("msg", errorMsg);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    public void shareSuccess(String type, String msg) {
        Log.d(TAG,"shareSuccess");
        Message message = mHandler.obtainMessage();
        message.what = SHARE_SUCCESS;
        Bundle bundle = new Bundle();
        // The keys actionId and msg become the type and responseInfo arguments of onShareSucceed
        // in handleMessage.
        bundle.putString("actionId", type);
        bundle.putString("msg", msg);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }


    private static class ShareHandler extends Handler {

        private final Context mContext;
        private OneSDKShareAPI.IShareCallback mShareListener;

        public ShareHandler(Context context) {
            // Binding to the main looper makes every callback run on the UI thread, whichever
            // thread posted the result.
            super(context.getMainLooper());
            mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String tag = "OneSDKShareBase";
            // When no listener is set the message is dropped with only a log, and a what value
            // matching no case is ignored.
            if (mContext == null) {
                Log.e(tag, "mContext == null");
            } else if (mShareListener != null) {
                switch (msg.what) {
                    case SHARE_SUCCESS:
                        Log.d(TAG,"SHARE_SUCCESS");
                        mShareListener.onShareSucceed(msg.getData().getString("actionId"), msg.getData().getString("msg"));
                        break;

                    case SHARE_FAILED:
                        Log.d(TAG,"SHARE_FAILED");
                        mShareListener.onSharefailed(msg.getData().getString("msg"));
                        break;

                    case SHARE_CANCELLED:
                        Log.d(TAG,"SHARE_CANCELLED");
                        mShareListener.onShareCancelled();
                        break;

                }
            } else {
                Log.e(tag, "mShareListener == null");

            }
        }

        public void setShareCallBack(OneSDKShareAPI.IShareCallback iShareCallback) {
            if (iShareCallback != null) {
                mShareListener = iShareCallback;
            }
        }
    }

}
