/*
 * Fetches sync app info through ApiManager.fetchSyncAppInfo when the network is available, and
 * passes the response to AppConfigManager.notifySimpleResult whether its code means success or
 * failure. When offline, request returns code -1, which BaseTask sends to the empty
 * onNetworkError, so the attempt ends with no notification and no retry.
 */
package com.tortatix.push.task;

import android.content.Context;

import com.tortatix.push.AppConfigManager;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.NetworkChecker;

public class SimpleTask extends BaseTask {

    public SimpleTask(Context context) {
        super(context);
    }

    protected StandardBaseResult<?> request(Object... params) {

        if (NetworkChecker.from(context).isAvailable()) {
            return ApiManager.getInstance().fetchSyncAppInfo(context);
        } else {
            StandardBaseResult standardBaseResult = new StandardBaseResult();
            standardBaseResult.setCode(-1);
            return standardBaseResult;
        }
    }

    @Override
    protected void onNetworkError() {
    }

    @Override
    protected void onSuccess(StandardBaseResult<?> result) {
        AppConfigManager.getInstance().notifySimpleResult(context,result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        AppConfigManager.getInstance().notifySimpleResult(context,result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The execute arguments are forwarded here, but request does not read them.
        return request(params);
    }
}
