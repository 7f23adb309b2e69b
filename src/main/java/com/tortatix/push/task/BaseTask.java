/*
 * Base class for the push background tasks: each subclass does its work in doInBackground and
 * returns a StandardBaseResult. This class then sorts that result on the main thread into one of
 * three subclass hooks. onPreExecute cancels the task when there is no context, and dispatchResult
 * drops results in the same case.
 */
package com.tortatix.push.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.util.LogUtils;

public abstract class BaseTask extends AsyncTask {

    public static final String TAG = "f";

    protected Context context;

    protected BaseTask(Context context) {
        this.context = context;
    }

    public BaseTask(Context context, String jsonCacheName) {
        this(context, jsonCacheName, true);
    }

    public BaseTask(Context context, String jsonCacheName, boolean forcePost) {
        this.context = context;
    }

    protected abstract void onNetworkError();

    protected abstract void onSuccess(StandardBaseResult<?> result);

    protected abstract void onFailure(StandardBaseResult<?> result);


    /**
     * Routing rule: a null result or code -1 counts as a network error, code 1 counts as success,
     * and any other code logs the message and counts as failure; for example, code 0 goes to
     * onFailure.
     */
    protected void dispatchResult(StandardBaseResult<?> standardBaseResult) {

        if (context == null) {
            return;
        }

        if (standardBaseResult == null) {
            onNetworkError();
            return;
        }

        int code = standardBaseResult.getCode();
        switch (code) {
            case 1:
                LogUtils.d(context, "PERFECT_PUSH", "ResponseCode.SUCCEED");
                onSuccess(standardBaseResult);
                break;
            case -1:
                LogUtils.d(context, "PERFECT_PUSH", "ResponseCode.NETWORK_ERROR");
                onNetworkError();
                break;
            default:
                LogUtils.d(context, "PERFECT_PUSH", "ResponseCode.default");
                logMessage(standardBaseResult);
                onFailure(standardBaseResult);
                break;
        }
    }


    protected void logMessage(StandardBaseResult<?> standardBaseResult) {

        if (standardBaseResult != null && !TextUtils.isEmpty(standardBaseResult.getMessage())) {
            LogUtils.e(TAG, standardBaseResult.getMessage());
        }
    }


    @Override
    protected void onPostExecute(Object o) {

        // Subclasses must return a StandardBaseResult or null from doInBackground, or this cast
        // throws.
        dispatchResult((StandardBaseResult) o);
    }

    @Override
    protected void onPreExecute() {
        if(context == null) {
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so none of the
            // three hooks is called.
            cancel(true);
        }
    }

}
