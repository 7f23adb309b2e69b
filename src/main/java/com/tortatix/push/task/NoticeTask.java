/*
 * Sends a notice report built from a parameter map and keeps a local record of it until the server
 * confirms. When msgId is present, request saves a TYPE_NOTICE record keyed by msgId in
 * PushDatabase. It then posts the map through ApiManager.queryWithMap, or returns code -1 when
 * offline. On code 1 the record is removed and AppConfigManager is told; on -1 or no result a new
 * task resends the same map five minutes later; other codes only notify.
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

public class NoticeTask extends BaseTask {

    private Map<String, String> params;

    public NoticeTask(Context context, Map<String, String> params) {
        super(context);
        this.params = params;
    }

    protected StandardBaseResult<?> request(Object... params) {

        // Without msgId nothing is stored, but the request is still sent.
        if (this.params.containsKey("msgId")) {
            Notice mNotice = new Notice.Builder(this.params.get("msgId"),PushConstants.TYPE_NOTICE).build();
            PushDatabase.from(context).saveNotice(mNotice);
        }
        if (NetworkChecker.from(context).isAvailable()) {
            return ApiManager.getInstance().queryWithMap(context, this.params);
        } else {
            StandardBaseResult standardBaseResult = new StandardBaseResult();
            standardBaseResult.setCode(-1);
            return standardBaseResult;
        }
    }

    @Override
    protected void onNetworkError() {
        final Timer timer = new Timer();
        // Each retry gets its own Timer, which is cancelled once the new task has started so that
        // the timer thread ends.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //再次发送请求
                new NoticeTask(context, params).execute();
                timer.cancel();
            }
        }, 1000*60*5);
    }

    @Override
    protected void onSuccess(StandardBaseResult<?> result) {
        if (params.containsKey("msgId")) {
            PushDatabase.from(context).removeRecord(params.get("msgId"),PushConstants.TYPE_NOTICE);
        }
        AppConfigManager.getInstance().notifyNoticeResult(context, result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        AppConfigManager.getInstance().notifyNoticeResult(context, result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }
}
