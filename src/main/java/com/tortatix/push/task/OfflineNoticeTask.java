/*
 * Uses the same save, send and retry flow for offline notices. request stores a
 * TYPE_OFFLINE_NOTICE record only when both msgId and isOffline are in the map, then sends the map
 * through ApiManager.sendReceipt, or returns code -1 when offline. Success removes the record by
 * msgId and calls AppConfigManager.notifyOfflineNoticeResult, and failure only notifies. A network
 * error starts a new task with the same map after five minutes.
 */
package com.tortatix.push.task;

import android.content.Context;

import com.tortatix.push.AppConfigManager;
import com.tortatix.push.bean.Notice;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.constant.PushConstants;
import com.tortatix.push.db.PushDatabase;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.NetworkChecker;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OfflineNoticeTask extends BaseTask {

    /**
     * Each retry reuses this same map reference, so a change made to the map after construction
     * also reaches later attempts.
     */
    private Map<String, String>  params;

    public OfflineNoticeTask(Context context, Map<String, String> params) {
        super(context);
        this.params = params;
    }

    protected StandardBaseResult<?> request(Object... params) {
        if (this.params.containsKey("msgId") && this.params.containsKey("isOffline")) {
            Notice mNotice = new Notice.Builder(this.params.get("msgId"),PushConstants.TYPE_OFFLINE_NOTICE).isoffline(this.params.get("isOffline")).build();
            PushDatabase.from(context).saveNotice(mNotice);
        }
        if (NetworkChecker.from(context).isAvailable()) {
            return ApiManager.getInstance().sendReceipt(context, this.params);
        } else {
            StandardBaseResult standardBaseResult = new StandardBaseResult();
            standardBaseResult.setCode(-1);
            return standardBaseResult;
        }
    }

    @Override
    protected void onNetworkError() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //再次发送请求
                new OfflineNoticeTask(context, params).execute();
                timer.cancel();
            }
        }, 1000*60*5);
    }

    @Override
    protected void onSuccess(StandardBaseResult<?> result) {
        // Removal needs only msgId, while saving also needed isOffline.
        if (params.containsKey("msgId")) {
            PushDatabase.from(context).removeRecord(params.get("msgId"),PushConstants.TYPE_OFFLINE_NOTICE);
        }
        AppConfigManager.getInstance().notifyOfflineNoticeResult(context, result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        AppConfigManager.getInstance().notifyOfflineNoticeResult(context, result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }
}
