/*
 * Reports an app state change to the server in the background and keeps a local copy until the
 * server accepts it. When the map has appId, pkName and state, request stores an app-state record
 * in PushDatabase. It then sends the whole map through ApiManager.updateInfo if the network is up,
 * or returns a result with code -1 if it is not. BaseTask routes the result: code 1 deletes the
 * record and notifies AppConfigManager, -1 or null schedules a fresh task with the same map after
 * five minutes, and any other code only notifies.
 */
package com.tortatix.push.task;

import android.content.Context;

import com.tortatix.push.AppConfigManager;
import com.tortatix.push.bean.AppState;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.constant.PushConstants;
import com.tortatix.push.db.PushDatabase;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.NetworkChecker;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AppStateTask extends BaseTask {

    /**
     * This map is both the request body and the source of the record key, and each retry receives
     * the same map.
     */
    private Map<String, String> params;

    public AppStateTask(Context context, Map<String, String> params) {
        super(context);
        this.params = params;
    }

    protected StandardBaseResult<?> request(Object... params) {
        if (this.params.containsKey("appId") && this.params.containsKey("pkName") && this.params.containsKey("state")) {
            AppState mAppState = new AppState.Builder(this.params.get("appId"), PushConstants.TYPE_APP_STATE).pkname(this.params.get("pkName")).state(this.params.get("state")).build();
            PushDatabase.from(context).saveAppState(mAppState);
        }
        if (NetworkChecker.from(context).isAvailable()) {
            return ApiManager.getInstance().updateInfo(context, this.params);
        } else {
            StandardBaseResult standardBaseResult = new StandardBaseResult();
            standardBaseResult.setCode(-1);
            return standardBaseResult;
        }
    }

    @Override
    protected void onNetworkError() {
        final Timer timer = new Timer();
        // A new task is built because an AsyncTask instance runs only once; 1000*60*5 is 300,000
        // ms, or five minutes.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //再次发送请求
                new AppStateTask(context, params).execute();
                timer.cancel();
            }
        }, 1000*60*5);
    }

    @Override
    protected void onSuccess(StandardBaseResult<?> result) {
        if (params.containsKey("appId")) {
            PushDatabase.from(context).removeRecord(params.get("appId"),PushConstants.TYPE_APP_STATE);
        }
        AppConfigManager.getInstance().notifyAppStateResult(context, result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        AppConfigManager.getInstance().notifyAppStateResult(context, result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }
}
