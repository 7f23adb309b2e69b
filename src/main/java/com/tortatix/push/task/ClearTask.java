package com.tortatix.push.task;

import android.content.Context;

import com.tortatix.push.bean.AppState;
import com.tortatix.push.bean.Notice;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.constant.PushConstants;
import com.tortatix.push.db.PushDatabase;
import com.tortatix.push.manager.ApiManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clears the outbox: every stored notice request, receipt and app state report is sent again by its
 * own task, which removes it once the server has taken it.
 */
public class ClearTask extends BaseTask {

    private List<Notice> notices;
    private List<AppState> appStates;

    public ClearTask(Context context) {
        super(context);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        PushDatabase db = PushDatabase.from(context);
        notices = db.getNotices();
        appStates = db.getAppStates();
        StandardBaseResult<?> result = new StandardBaseResult<>();
        result.setCode(1);
        return result;
    }

    @Override
    protected void onSuccess(StandardBaseResult<?> result) {
        ApiManager api = ApiManager.getInstance();
        for (Notice notice : notices) {
            Map<String, String> params = new HashMap<>();
            params.put("msgId", notice.getMsgId());
            if (notice.getType() == PushConstants.TYPE_OFFLINE_NOTICE) {
                params.put("isOffline", notice.getIsOffline());
                api.startUpdateTask(context, params);
            } else {
                api.startSubmitTask(context, params);
            }
        }
        for (AppState state : appStates) {
            Map<String, String> params = new HashMap<>();
            params.put("appId", state.getAppId());
            params.put("pkName", state.getPkName());
            params.put("state", state.getState());
            api.startReceiptTask(context, params);
        }
    }

    @Override
    protected void onNetworkError() {
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
    }
}
