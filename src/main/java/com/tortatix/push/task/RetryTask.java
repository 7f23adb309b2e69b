/*
 * Asks the server for a base result through ApiManager.fetchBaseResult and passes success or
 * failure to AppConfigManager.notifyRetryResult. Unlike the tasks that take parameter maps, it
 * stores nothing locally. When the network is down or no result comes back, onNetworkError starts
 * a fresh task after one minute. This repeats until a response with some other code arrives.
 */
package com.tortatix.push.task;

import android.content.Context;

import com.tortatix.push.AppConfigManager;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.NetworkChecker;

import java.util.Timer;
import java.util.TimerTask;

public class RetryTask extends BaseTask {

    public RetryTask(Context context) {
        super(context);
    }

    protected StandardBaseResult<?> request(Object... params) {

        if (NetworkChecker.from(context).isAvailable()) {
            return ApiManager.getInstance().fetchBaseResult(context);
        } else {
            StandardBaseResult standardBaseResult = new StandardBaseResult();
            standardBaseResult.setCode(-1);
            return standardBaseResult;
        }
    }

    @Override
    protected void onNetworkError() {
        final Timer timer = new Timer();
        // 1000*60 is 60,000 ms; a new instance is built because an AsyncTask executes only once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //再次发送请求
                new RetryTask(context).execute();
                timer.cancel();
            }
        }, 1000*60);
    }

    @Override
    protected void onSuccess(StandardBaseResult<?> result) {
        AppConfigManager.getInstance().notifyRetryResult(context,result);
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        AppConfigManager.getInstance().notifyRetryResult(context,result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return request(params);
    }
}
