/*
 * Fetches status from the server through ApiManager.fetchStatus when the network is available, and
 * passes success or failure results to AppConfigManager.notifyConfigSyncResult. With no network,
 * request returns code -1. Because onNetworkError is empty, nothing is notified and nothing is
 * retried in that case.
 */
package com.tortatix.push.task;

import android.content.Context;

import com.tortatix.push.AppConfigManager;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.NetworkChecker;

public final class ConfigSyncTask extends BaseTask {

    /**
     * This holds the same context as the inherited field, and the methods here read this copy.
     */
    private Context context;

    public ConfigSyncTask(Context context) {
        super(context, null);
        this.context = context;
    }

    protected StandardBaseResult<?> request(Object... params) {

        if (NetworkChecker.from(context).isAvailable()) {
            return ApiManager.getInstance().fetchStatus(context);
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
        AppConfigManager.getInstance().notifyConfigSyncResult(context,result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        AppConfigManager.getInstance().notifyConfigSyncResult(context,result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }
}
