package com.tortatix.dfga.sdk.netcheck.probe;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.netcheck.bean.GameUpdateCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.NewCfgGameBean;
import com.tortatix.dfga.sdk.netcheck.bean.ResponseBean;
import com.tortatix.dfga.sdk.netcheck.bean.UpdateCheckResult;
import com.tortatix.dfga.sdk.netcheck.download.NetOpsDownloader;
import com.tortatix.dfga.sdk.netcheck.ping.DomainResolver;
import com.tortatix.dfga.sdk.task.SaveNetCheckEventTask;
import com.tortatix.dfga.sdk.util.HashUtils;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.util.TaskExecutor;
import com.tortatix.dfga.sdk.util.UrlUtils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Update check: resolves and downloads each client download address of the game and saves what it
 * found (url, ip, md5 of the file) as a type "4" net check event.
 */
public final class UpdateCheckTask extends BaseNetCheckTask {
    private static final String TAG = "UpdateCheckTask";
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1,
            10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Context context;
    private final int taskId;
    private final String version;
    private final NetOpsDownloader netOps = new NetOpsDownloader();

    public UpdateCheckTask(Context context, int taskId, String version) {
        this.context = context.getApplicationContext();
        this.taskId = taskId;
        this.version = version;
    }

    @Override
    protected ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        int appId = PreferencesManager.getInstance(context).getAppIdFromSP(taskId);
        ResponseBean<NewCfgGameBean> game = netOps.getGame(appId, taskId);
        if (game == null || game.getResult() == null) {
            Logger.error(TAG, "no ops game for appId " + appId);
            return null;
        }
        ResponseBean<GameUpdateCfgBean> update = netOps.getGameUpdate(game.getResult().getGameId());
        if (update == null || update.getResult() == null) {
            Logger.error(TAG, "no update config for game " + game.getResult().getGameId());
            return null;
        }
        GameUpdateCfgBean cfg = update.getResult();
        int errorCode = 9000000;
        List<UpdateCheckResult> results = new ArrayList<UpdateCheckResult>();
        for (String url : new String[]{cfg.getClientUrl1(), cfg.getClientUrl2(), cfg.getClientUrl3()}) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            InetAddress[] addresses = (InetAddress[]) DomainResolver.resolveDomain(UrlUtils.getHostFromUrl(url)).get("remoteInet");
            byte[] file = addresses == null ? null : netOps.download(url);
            if (addresses == null) {
                errorCode = 9000001;
            } else if (file == null && errorCode == 9000000) {
                errorCode = 9000004;
            }
            results.add(new UpdateCheckResult(url, addresses == null ? "" : addresses[0].getHostAddress(), file == null ? "" : HashUtils.hash(file)));
        }
        TaskExecutor.execute(new SaveNetCheckEventTask(context, taskId, version, cfg.getDomain(), errorCode, results));
        return null;
    }
}
