/*
 * Runs a chained network diagnosis for logging in. The stages hand off through background tasks, a
 * Handler and listener callbacks rather than running in one method. doInBackground loads the SDK
 * config, the game id and the first game server, and DnsTask then resolves the SDK domain and
 * pings its first address; the ping result reaches messageHandler, which starts a trace of the SDK
 * domain. When that trace ends, reset() starts the check-URL request in DomainCheckTask, and a
 * reachable URL leads to a socket probe of the game server port whose output lands in onMessage.
 * onMessage fetches ping thresholds in PingTask and pings the game server; if the numbers pass,
 * the game server is traced and reset() finishes the run. The step field tells the shared
 * callbacks which trace their output belongs to, and most failure paths record a code through the
 * ResultListener and end in reportResult.
 */
package com.tortatix.dfga.sdk.netcheck.probe;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.netcheck.bean.GamePingCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.GameServerBean;
import com.tortatix.dfga.sdk.netcheck.bean.LoginCheckDetailResult;
import com.tortatix.dfga.sdk.netcheck.bean.NewCfgGameBean;
import com.tortatix.dfga.sdk.netcheck.bean.ResponseBean;
import com.tortatix.dfga.sdk.netcheck.bean.SdkCfgBean;
import com.tortatix.dfga.sdk.netcheck.checker.SocketPinger;
import com.tortatix.dfga.sdk.netcheck.checker.TelnetChecker;
import com.tortatix.dfga.sdk.netcheck.listener.ResultListener;
import com.tortatix.dfga.sdk.netcheck.listener.ServerListener;
import com.tortatix.dfga.sdk.netcheck.checker.listener.TraceListener;
import com.tortatix.dfga.sdk.netcheck.constants.CheckMessages;
import com.tortatix.dfga.sdk.netcheck.download.NetOpsDownloader;
import com.tortatix.dfga.sdk.netcheck.ping.DomainResolver;
import com.tortatix.dfga.sdk.netcheck.ping.GameServerPinger;
import com.tortatix.dfga.sdk.netcheck.ping.PingParser;
import com.tortatix.dfga.sdk.netcheck.ping.PingUtils;
import com.tortatix.dfga.sdk.task.SaveNetCheckEventTask;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.util.NetUtil;
import com.tortatix.dfga.sdk.util.TaskExecutor;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网络检测类
 */
public final class LoginCheckTask extends BaseNetCheckTask implements ServerListener, TraceListener {
    /**
     * Static, so all instances share one pool: each constructor replaces it with a new
     * single-thread pool, and stopRunning shuts it down and sets it to null, after which
     * getExecutor returns null.
     */
    private static ThreadPoolExecutor executor;
    /**
     * Code that reportResult saves with the event; it stays 9000000 unless a failure branch of the
     * ResultListener overwrites it, and a later failure replaces an earlier one.
     */
    private int errorCode = 9000000; // 默认网络正常
    private int taskId;
    private int appId;
    // 0:空闲; 1:SDK服务器路由跟踪; 2:游戏服务器路由跟踪
    private int step;
    /**
     * Built in the constructor; its failure branches are the only places that write errorCode.
     */
    private ResultListener callback;
    /**
     * Set true in doInBackground just before the DNS stage starts; stopRunning acts only while it
     * is true and clears it, so a second stop does nothing.
     */
    private boolean running;
    private NetOpsDownloader netOps;
    private SdkCfgBean sdkCfg;
    private int gameId;
    /**
     * First server from the query, or an empty bean when none came back, so it is non-null once
     * doInBackground gets past the server query.
     */
    private GameServerBean gameServer;

    private Context context;
    private String appKey;
    private String gameKey;
    /**
     * Thresholds fetched by PingTask; while null, isPingThresholdOk falls back to its built-in
     * defaults.
     */
    private GamePingCfgBean thresholdCfg;

    /**
     * Raw output of the SDK address ping, set by messageHandler for message 0 and reported as
     * sdkPing.
     */
    private String serverPingResult = "";               //连接服务器ping结果
    /**
     * Raw output of the game server ping, set for messages 9000007 and 9000006, parsed for loss
     * and RTT and reported as gamePing.
     */
    private String lastResult = "";                     //游戏服务器ping结果
    /** 是否可以访问sdkCfg配置 */
    private int urlCheckStatus = 0;
    /**
     * Result of the check-URL POST; it stays false when DomainCheckTask runs without a network.
     */
    private boolean urlAccessible;                      //平台服务器是否可用
    /**
     * Host part of the first ip:port of gameServer, set in DomainCheckTask and again in onMessage;
     * it is the target of the game ping and the game trace.
     */
    private String gameServerIp;                        //游戏Ip
    private String gameServerPort;
    /**
     * Collects probe output from both onWarning and onMessage; onMessage judges this whole buffer,
     * not only the latest chunk.
     */
    private StringBuilder telnetOutput = new StringBuilder();
    private String telnetResult = "";                   //telnet结果
    /**
     * 输出内容缓冲区
     */
    private final StringBuilder outputBuffer = new StringBuilder(256);
    private final StringBuilder fullOutput = new StringBuilder(256);
    /**
     * Trace lines filed while step is modePing (the game server trace), created on the first line
     * and reported as gameTraceroute.
     */
    private StringBuilder gameLog;
    /**
     * Trace lines filed while step is modeDns (the SDK domain trace), reported as sdkTraceroute.
     */
    private StringBuilder pingLog;
    /**
     * Copied onto TelnetChecker by TelnetTask; when true, onServer also echoes each trace line
     * into outputBuffer and fullOutput and publishes it as progress.
     */
    private boolean verbose = true;
    /**
     * These four values are filled from the game ping output in messageHandler, then checked
     * against the thresholds.
     */
    private int packetLoss;
    private double pingMin;
    private double pingAvg;
    private double pingMax;
    private SocketPinger socketPinger;
    private final int modeDomain = 1;
    private final int modeGame = 2;
    /** SDK服务器域名 */
    private String sdkDomain;
    /**
     * First resolved address of the SDK domain; it is the SDK ping target and is passed along with
     * the DNS results.
     */
    private String remoteAddress;
    /**
     * Resolved addresses joined by commas plus a timing suffix, or the DNS error text; reported as
     * dnsParse.
     */
    private StringBuilder dnsLog;
    /** 远程域名对应的结果信息 */
    private InetAddress[] remoteInetAddrs;
    private TelnetChecker telnetChecker;
    /**
     * Every resolved address of the SDK domain, in resolver order; each DnsTask run appends to it.
     */
    private List<String> remoteHostList;
    /** 记录LoginCheckTask执行情况 */
    private final String logTag = "LoginCheckAsyncTask";
    private final int modeIdle = 0;
    private final int modeDns = 1;
    private final int modePing = 2;
    /**
     * Holds at most two waiting tasks; with one worker thread, a submission that arrives while
     * both slots are full is rejected by ThreadPoolExecutor's default abort policy.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(2);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable runnable) {
            // The counter belongs to the static factory, so thread names run Trace #1, Trace #2
            // and on across all instances.
            Thread thread = new Thread(runnable, "Trace #" + counter.getAndIncrement());
            // Worker threads run at the lowest thread priority.
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        }
    };

    /**
     * Returns the shared static pool, which is null once stopRunning has shut it down.
     */
    @Override
    protected final ThreadPoolExecutor getExecutor() {
        return executor;
    }

    /**
     * 构造函数
     */
    public LoginCheckTask(Context context, int taskId, String gameKey, String appKey) {
        // Only stores settings and builds collaborators; no network work starts until the task is
        // executed.
        this.context = context;
        this.appKey = appKey;
        PreferencesManager mPreferencesManager = PreferencesManager.getInstance(context);
        Event event = new Event();
        // appId is read from stored preferences for this taskId and is later used to look up the
        // game id.
        this.appId = mPreferencesManager.getAppIdFromSP(taskId);
        event.setAppId(String.valueOf(appId));
        this.taskId = taskId;
        event.setTaskId(String.valueOf(taskId));
        event.setTaskVersion(mPreferencesManager.getTaskVersionFromSP(taskId));
        event.setType("3");
        this.gameKey=gameKey;
        // Each callback logs its outcome. On failure, onStatus stores 9000004 and onError stores
        // 9000005 in errorCode, while onResult and onResultDetail store the code they are given.
        callback = new ResultListener() {
            @Override
            public void onFinish() {
                Logger.error(logTag,"----------------网络已断开！！！！！请重连");
                // onFinish is called from background tasks, so the toast is posted to the main
                // looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginCheckTask.this.context.getApplicationContext(), "网络已断开！！！！！请重连", Toast.LENGTH_LONG).show();
                    }
                });
            }
            @Override
            public void onResult(boolean ok, int code, String msg) {
                if (!ok) {
                    errorCode = code;
                    Logger.error(logTag, "登录检测delayCheck---------------fail " + msg);
                } else {
                    Logger.debug(logTag, "登录检测delayCheck---------------success");
                }
            }

            @Override
            public void onResultDetail(boolean ok, int code, String msg, String remoteAddress) {
                if (!ok) {
                    errorCode = code;
                    Logger.error(logTag, "登录检测dnsCheck-------------nec:\t" + code);
                    Logger.error(logTag, "登录检测dnsCheck---------------fail:\t" + msg + "\t" + remoteAddress);
                } else {
                    Logger.debug(logTag, "登录检测dnsCheck---------------success");
                }
            }
            @Override
            public void onStatus(boolean ok, String msg) {
                if (!ok) {
                    errorCode = 9000004;
                    Logger.error(logTag, "登录检测urlCheck---------------fail" + msg);
                } else {
                    Logger.debug(logTag, "登录检测urlCheck---------------success");
                }
            }
            @Override
            public void onError(boolean ok, String msg) {
                if (!ok) {
                    errorCode = 9000005;
                    Logger.error(logTag, "登录检测telnetCheck---------------fail" + msg);
                } else {
                    Logger.debug(logTag, "登录检测telnetCheck---------------success");
                }
            }};
        this.running = false;
        this.remoteHostList = new ArrayList<String>();
        // Replaces the shared static pool but reuses the same static queue: one core and one
        // maximum thread, with a 10-second idle timeout.
        executor = new ThreadPoolExecutor(1, 1,
                10L, TimeUnit.SECONDS, workQueue, threadFactory);
        if (null == netOps) {
            netOps = new NetOpsDownloader();
        }
    }

    /** 直接清理内存 */
    private void stopRunning() {
        // Tears down only when checks were started: it stops the SocketPinger singleton through
        // its static stop, drops the trace checker and marks the task stopped. It then shuts the
        // pool down, which lets already queued work finish, and sets it to null.
        if (running) {
            if (socketPinger != null) {
                SocketPinger.stop();
                socketPinger = null;
            }
            if (telnetChecker != null) {
                telnetChecker = null;
            }
            setStopped(true);
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
                executor = null;
            }
            running = false;
        }
    }

    /**
     * 上报结果
     */
    private void reportResult() {
        // Ends a diagnosis run. With a network it copies the collected logs into a
        // LoginCheckDetailResult and saves it, with errorCode and sdkDomain, through
        // SaveNetCheckEventTask; without one it only calls onFinish, so nothing is saved.
        if (NetUtil.isNetworkAvailable(context)) {
            LoginCheckDetailResult checkDetailResult = new LoginCheckDetailResult();
            String url = "";
            if (sdkCfg != null) {
                url = sdkCfg.getSdkAddress();
            }
            String sdkCheck = "";
            // urlCheckStatus 0 means the check-URL request never ran; the SDK address is reported
            // only after that check has happened, whether it passed (1) or failed (2).
            if (urlCheckStatus == 0) {
                sdkCheck = "";
            } else {
                sdkCheck = PingParser.nullToEmpty(url + "");
            }
            checkDetailResult.setSdkCheck(sdkCheck);
            checkDetailResult.setDnsParse(PingParser.trimToString(dnsLog));
            checkDetailResult.setSdkPing(PingParser.nullToEmpty(serverPingResult));
            checkDetailResult.setSdkTraceroute(PingParser.trimToString(pingLog));
            checkDetailResult.setGamePing(PingParser.nullToEmpty(lastResult));
            checkDetailResult.setGameTelnet(PingParser.nullToEmpty(telnetResult));
            checkDetailResult.setGameTraceroute(PingParser.trimToString(gameLog));
            Logger.debug(logTag, "dcAdd result------------" + checkDetailResult);
            TaskExecutor.execute(new SaveNetCheckEventTask(context, taskId, appKey, sdkDomain, errorCode, checkDetailResult));
        } else {
            if (callback != null) {
                callback.onFinish();
            }
        }
    }

    /**
     * 后台线程
     */
    @Override
    protected Object doInBackground(Object[] params) {
        /** 查询连接配置 */
        if (isStopped()) {
            return null;
        }
        // Three lookups run in order: the SDK config gives the domain, appId and taskId give the
        // game id, and gameKey with that id gives the server list. A missing config or game id
        // ends the run with an empty result and no report.
        ResponseBean<SdkCfgBean> sdkCfgBeanResponse = netOps.getSdkCfg(taskId);
        if (sdkCfgBeanResponse != null && sdkCfgBeanResponse.getResult() != null) {
            this.sdkCfg = sdkCfgBeanResponse.getResult();
            this.sdkDomain = sdkCfg.getSdkDomain();
        } else {
            Logger.error(logTag, "");
            return "";
        }
        ResponseBean<NewCfgGameBean> tempNewCfgGame = netOps.getGame(appId, taskId);
        if (tempNewCfgGame != null && tempNewCfgGame.getResult() != null) {
            this.gameId = tempNewCfgGame.getResult().getGameId();
        } else {
            Logger.error(logTag, "newCfgGetGame-------获取appid对应的ops的gameid失败！！！");
            return "";
        }
        ResponseBean<List<GameServerBean>> queryGameServerResult = netOps.queryGameServer(gameKey, gameId, CheckMessages.statusCode);
        /**
         * 游戏服务器查询
         * 只取第一个游戏服务器
         */
        if (queryGameServerResult != null && queryGameServerResult.getResult() != null) {
            List<GameServerBean> gameServerList = queryGameServerResult.getResult();
            if (gameServerList.size() > 0) {//直接用数组的第一个game配置
                this.gameServer = gameServerList.get(0);
            } else {
                this.gameServer = new GameServerBean();//默认空game配置
            }
        } else {
            this.gameServer = new GameServerBean();
        }
        Logger.debug(logTag, "mSelectGameServer---------" + this.gameServer);
        /** 执行dns查询以及ping */
        Logger.debug(logTag, "step1 startDnsCheck mSDKDomain----------" + this.sdkDomain);
        // Without a domain there is nothing to resolve, so the run ends here before running is
        // set.
        if (TextUtils.isEmpty(sdkDomain)) {
            return "";
        }
        // 正在执行命令
        running = true;
        outputBuffer.setLength(0);
        // The DNS stage and all later stages run on TaskExecutor, so this method returns at once
        // with the still-empty buffer instead of waiting for results.
        if (!NetUtil.isNetworkAvailable(context)) {//有网用新线程
            return outputBuffer.toString();//无网返回
        }
        TaskExecutor.execute(new DnsTask());
        return outputBuffer.toString();
    }

    /**
     * 收尾工作
     */
    @Override
    protected void onPostExecute(Object params) {
        // Runs when doInBackground returns, which is right after DnsTask has been handed off;
        // stopRunning then does its teardown only if running was set.
        if (!isStopped()) {
            this.stopRunning();
        }
    }


    /**
     * 路由跟踪的输出
     */
    @Override
    public void onServer(String line) {
        // Receives one trace line at a time and files it by step: lines during modePing go to
        // gameLog, lines during modeDns go to pingLog, and lines arriving while step is 0 are
        // dropped.
        if (TextUtils.isEmpty(line)) {
            return;
        }
        // The non-verbose path keeps the line only in the log for the current stage; the verbose
        // path below does the same filing after echoing the line.
        if (telnetChecker == null || !telnetChecker.verbose) {
            if (step == modePing) {
                if (gameLog == null) {
                    gameLog = new StringBuilder();
                }
                gameLog.append(line);
            } else if (step == modeDns) {
                if (pingLog == null) {
                    pingLog = new StringBuilder();
                }
                pingLog.append(line);
            } else {
                return;
            }
        } else {
            if (line.contains("") || line.contains("***")) {
                line = line + "\n";
            }
            outputBuffer.append(line);
            fullOutput.append(line);
            publishProgress(new String[]{line});
            if (step == modePing) {
                if (this.gameLog == null) {
                    this.gameLog = new StringBuilder();
                }
                this.gameLog.append(line);
            } else if (step == modeDns) {
                if (pingLog == null) {
                    pingLog = new StringBuilder();
                }
                pingLog.append(line);
            } else {
                return;
            }
        }
    }

    /**
     * Receives socket probe output for the game server port. Empty output, output that is all
     * timeouts, or the DNS-failure text counts as a failed connection: it reports through onError
     * (9000005) and ends the run. Otherwise the parsed connect result is kept and the game ping
     * stage begins.
     */
    @Override
    public void onMessage(String data) {
        telnetOutput.append(data);
        Logger.debug(logTag, "onNetTelnetFinished --------- " + telnetOutput.toString());
        if (TextUtils.isEmpty(PingParser.trimToString(telnetOutput)) || PingParser.isAllTimeout(PingParser.trimToString(telnetOutput)) || telnetOutput.toString().contains("DNS解析失败,主机地址不可达")) {
            Logger.debug(logTag, "telnet game server ------ fail");
            // On failure the configured ip:port itself is reported as the telnet result.
            telnetResult = gameServer.getIpPort() + "";
            if (callback != null) {
                callback.onError(false, gameServerIp);
            }
            reportResult();
            return;
        }
        telnetResult = PingParser.parseConnectResult(PingParser.trimToString(telnetOutput));
        // Falls back to the raw output when the parser finds no connect result.
        if (TextUtils.isEmpty(telnetResult)) {
            telnetResult = telnetOutput.toString();
        }
        if (callback != null) {
            callback.onError(true, gameServerIp);
        }
        // 取游戏服务器IP，创建游戏服务器ping任务
        String ipPort = gameServer.getIpPort();
        if (!TextUtils.isEmpty(ipPort)) {
            if (ipPort.contains(",")) {
                String ipPortArray[] = ipPort.split(",");
                if (ipPortArray[0].contains(":")) {
                    gameServerIp = ipPortArray[0].split(":")[0];
                }
            } else {
                if (ipPort.contains(":")) {
                    gameServerIp = ipPort.split(":")[0];
                }
            }
            // 获取游戏服务器IP阈值
            TaskExecutor.executeTaskWithParams(new PingTask(), new Integer[]{gameId});
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        // Lines published by onServer and onWarning are not shown here; after a stop they are
        // ignored at once.
        if (this.isStopped()) {
            return;
        }
    }

    /**
     * 直接清理内存
     */
    @Override
    protected void onCancelled() {
        // Cancelling tears down the same probes and pool as a normal finish.
        stopRunning();
    }

    @Override
    public void onWarning(String line) {
        // Warning lines also go into telnetOutput, so onMessage's timeout and DNS-failure checks
        // see them too.
        outputBuffer.append(line);
        telnetOutput.append(line);
        publishProgress(new String[]{line});
    }

    /**
     * Called when a trace finishes, with step naming which one. After the game trace (step
     * modePing and a game IP known) the whole check has passed and is reported. After the SDK
     * trace, with a check URL configured, the URL check starts. Any other state sends a failure
     * message: 9000008 when step is modePing, otherwise 9000003.
     */
    @Override
    public void reset() {
        if (!TextUtils.isEmpty(gameServerIp) && step == modePing) {//登录检测所有任务结束
            if (callback != null) {
                callback.onResult(true, 9000000, this.gameServerIp);
            }
            reportResult();
        } else if (sdkCfg != null && !TextUtils.isEmpty(sdkCfg.getCheckUrl()) && step == modeDns) {
            if (callback != null) {
                callback.onResultDetail(true, 9000000, this.sdkCfg.getSdkDomain(), remoteAddress);
            }
            TaskExecutor.execute(new DomainCheckTask());
        } else {
            if (step == modePing) {
                messageHandler.sendEmptyMessage(9000008);
            } else {
                messageHandler.sendEmptyMessage(9000003);
            }
        }
    }

    /**
     * 处理ping命令运行结果的信息的消息处理
     */
    private Handler messageHandler = new Handler() {
        // Created with the no-argument constructor while the task is constructed, so it handles
        // messages on that thread's Looper, and that thread must have one. Message 0 carries the
        // SDK ping output, 9000007 a finished game ping and 9000006 a failed one; 9000002, 9000003
        // and 9000008 are stage failures. Any other message that carries text is appended to
        // outputBuffer.
        @Override
        public void handleMessage(Message mess) {
            if (mess != null && mess.obj != null && mess.what == 0) {
                serverPingResult = mess.obj.toString();
                Logger.debug(logTag, "step2 ping SDK服务器------------" + serverPingResult);
                // An empty SDK ping output stops the chain here without a report.
                if (!TextUtils.isEmpty(serverPingResult)) {
                    step = modeDns;
                    Logger.debug(logTag, "traceRoute domain------------" + sdkDomain);
                    if (NetUtil.isNetworkAvailable(LoginCheckTask.this.context)) {
                        TaskExecutor.executeTaskWithParams(new TelnetTask(), new String[]{sdkDomain});
                    } else {
                        if (callback != null) {
                            callback.onFinish();
                        }

                    }
                }
                return;
            }
            if (mess != null && mess.what == 9000002) {
                // The DNS log itself is passed as the failure detail.
                callback.onResultDetail(false, 9000002, dnsLog.toString(), remoteAddress);
                reportResult();
                return;
            }
            if (mess != null && mess.obj != null && mess.what == 9000007) {
                lastResult = mess.obj.toString();
                // Reads the loss percentage and the RTT statistics from the ping output; stats
                // holds minimum, average and maximum in that order.
                packetLoss = PingParser.parsePacketLoss(lastResult);
                double[] stats = PingParser.parseRttStats(lastResult);
                pingMin = stats[0];
                pingAvg = stats[1];
                pingMax = stats[2];
                // Only a ping within the thresholds moves on to tracing the game server; a ping
                // outside them reports code 9000006.
                if (isPingThresholdOk(packetLoss, pingAvg, pingMax)) {
                    // step must change before TelnetTask starts, so that onServer files the new
                    // trace lines into gameLog and reset treats the end of this trace as the final
                    // stage.
                    step = modePing;
                    Logger.debug(logTag, "step7 begin GameServerIp-------" + gameServerIp);
                    Logger.debug(logTag, "traceRoute domain------------" + gameServerIp);
                    if (NetUtil.isNetworkAvailable(LoginCheckTask.this.context)) {
                        TaskExecutor.executeTaskWithParams(new TelnetTask(), new String[]{gameServerIp});
                    } else {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, 9000006, gameServerIp);
                    }
                    reportResult();
                }
                return;
            }

            if (mess != null && mess.obj != null && mess.what == 9000006) {
                lastResult = mess.obj.toString();
                //上报结果
                if (callback != null) {
                    callback.onResult(false, 9000006, gameServerIp);
                }
                reportResult();
                return;
            }
            if (mess != null && mess.what == 9000003) {
                if (callback != null) {
                    callback.onResultDetail(false, 9000003, sdkDomain, remoteAddress);
                }
                reportResult();
                return;
            }
            if (mess != null && mess.what == 9000008) {
                if (callback != null) {
                    callback.onResult(false, 9000008, gameServerIp);
                }
                reportResult();
                return;
            }
            if (mess != null && mess.obj != null && !TextUtils.isEmpty(mess.obj.toString())) {
                outputBuffer.append(mess.obj.toString());
            }
        }
    };

    /**
     * 判断Ping结果是否在游戏服务器阈值之内
     */
    private boolean isPingThresholdOk(int packetLoss, double pingAvg, double pingMax) {
        // Passes only if all three values are at or under their limits. The defaults are 20 for
        // loss, 150 for average and 200 for maximum, unless thresholdCfg supplies its own. For
        // example, loss 10, average 120 and maximum 210 fail on the maximum alone.
        GamePingCfgBean thresholdConfig = this.thresholdCfg;
        int packetLossThreshold = 20;
        int pingLossThreshold = 150;
        int pingMaxThreshold = 200;
        //如果游戏服务器阈值无数据，则采用默认阈值
        if (null != thresholdConfig) {
            packetLossThreshold = thresholdConfig.getDroppedOut();
            pingLossThreshold = thresholdConfig.getAvgDelay();
            pingMaxThreshold = thresholdConfig.getMaxDelay();
        }
        boolean flag=false;

        if(packetLoss<=packetLossThreshold&&pingAvg<=pingLossThreshold&&pingMax<=pingMaxThreshold) {
            flag=true;
            return flag;
        } else {
            return flag;
        }
    }

    /**
     * dns查询处理
     */
    final class DnsTask extends AsyncTask {

        /**
         * Resolves the SDK domain and, when it resolves, pings its first address with
         * messageHandler as the receiver. When the domain does not resolve, it logs the DNS error,
         * reports code 9000001 and ends the run.
         */
        @Override
        protected Object doInBackground(Object[] parms) {
            /** dns解析:获取域名的远程连接信息以及DNS解析需要的时间 */
            Map<String, Object> map = DomainResolver.resolveDomain(sdkDomain);
            String dnsTime = "";
            dnsTime = (String) map.get("useTime");
            remoteInetAddrs = (InetAddress[]) map.get("remoteInet");
            if (dnsLog == null) {
                dnsLog = new StringBuilder();
            }
            // Builds the timing suffix: values over 5000 are shown divided by 1000 with integer
            // division, so 6200 becomes " (6" while 300 stays " (300".
            dnsTime = Integer.parseInt(dnsTime) > 5000 ? " (" + (Integer.parseInt(dnsTime) / 1000) + "" : " (" + dnsTime + "";
            // 处理解析出来的结果
            if (remoteInetAddrs != null) {
                String tempRemoteAddressArr = "";
                for (int n = 0, len = remoteInetAddrs.length; n < len; n++) {
                    remoteHostList.add(remoteInetAddrs[n].getHostAddress());
                    tempRemoteAddressArr = tempRemoteAddressArr + remoteInetAddrs[n].getHostAddress() + ",";
                }
                // Drops the trailing comma, so two addresses a and b give "a,b" and remoteAddress
                // becomes a.
                tempRemoteAddressArr = tempRemoteAddressArr.substring(0, tempRemoteAddressArr.length() - 1);
                if (tempRemoteAddressArr != null && tempRemoteAddressArr.split(",") != null && tempRemoteAddressArr.split(",").length > 0) {
                    remoteAddress = tempRemoteAddressArr.split(",")[0];
                }
                Logger.debug(logTag, "" + remoteAddress);
                dnsLog.append(tempRemoteAddressArr + dnsTime);
                /** 正常连接到SDK服务器，ping SDK服务器 */
                String domain = remoteAddress;
                if (NetUtil.isNetworkAvailable(LoginCheckTask.this.context)) {
                    Logger.debug(logTag, "step2 pingSDK------------" + domain);
                    new PingUtils().ping(messageHandler, domain, 1);
                } else {
                    callback.onFinish();
                }
            } else {
                dnsLog.append(CheckMessages.dnsErrorMessage);
                if (callback != null) {
                    callback.onResultDetail(false, 9000001, sdkDomain, remoteAddress);
                }
                reportResult();
            }
            Logger.debug(logTag, "step1 parseDomain result------------" + dnsLog.toString());
            return null;
        }
    }

    /**
     * ping任务
     */
    private final class PingTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {
            // Receives gameId from onMessage. Without a network it calls onFinish and returns
            // null, which onPostExecute then treats as a failed ping.
            if (params != null && params.length > 0) {
                int appId = ((Integer) params[0]).intValue();
                if (NetUtil.isNetworkAvailable(LoginCheckTask.this.context)) {
                    return LoginCheckTask.this.netOps.getGamePing(appId);
                } else {
                    if (callback != null) {
                        callback.onFinish();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object param) {
            ResponseBean<GamePingCfgBean> gamePingCfgBeanResponse = (ResponseBean<GamePingCfgBean>) param;
            // A missing threshold config counts as a failed game ping (9000006); the report is
            // sent only when a callback exists.
            if (gamePingCfgBeanResponse == null || gamePingCfgBeanResponse.getResult() == null) {
                if (callback != null) {
                    callback.onResult(false, 9000006, gameServerIp);
                    reportResult();
                }
                return;
            }
            Logger.error(logTag, "GamePingTask------->" + gamePingCfgBeanResponse.toString());
            thresholdCfg = gamePingCfgBeanResponse.getResult();
            // Pings the game IP with the fetched thresholds and hands messageHandler in as the
            // receiver of the result.
            new GameServerPinger().pingGameServer(messageHandler, gameServerIp, thresholdCfg);
        }
    }

    /**
     * url查询处理
     */
    final class DomainCheckTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] parms) {
            // Treats any non-empty reply other than the text 401 as accessible. On success it
            // parses the first ip:port of the game server and, for a valid port, starts a socket
            // probe that reports back to this task's listener methods. Failures report through
            // onStatus (9000004) or onError (9000005).
            if (sdkCfg != null && !TextUtils.isEmpty(sdkCfg.getCheckUrl())) {
                // This local shadows the sdkDomain field and holds the check URL, so the onStatus
                // calls below receive the URL, not the domain.
                String sdkDomain = sdkCfg.getCheckUrl();
                if (null != netOps) {
                    if (NetUtil.isNetworkAvailable(LoginCheckTask.this.context)) {
                        byte[] result = netOps.post(sdkDomain, null);
                        String sResult = "";
                        boolean flag = false;
                        if (result != null && !TextUtils.isEmpty(sResult = new String(result))) {
                            flag = !TextUtils.equals(sResult, Integer.toString(401));
                        }
                        Logger.debug("NetOpsDownloader", "checkUrl result -------- " + flag);
                        urlAccessible = flag;
                        // 1 marks a passed check and 2 a failed one; reportResult uses this to
                        // decide whether to include the SDK address.
                        urlCheckStatus = urlAccessible ? 1 : 2;
                    } else {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                    /** 获取到的结果 */
                    if (urlAccessible) {//访问平台成功
                        Logger.error(logTag, "step4 SdkCheck检查访问路径---->服务器可用");
                        if (sdkCfg != null && !TextUtils.isEmpty(sdkCfg.getSdkDomain())) {
                            if (callback != null) {
                                callback.onStatus(true, sdkDomain);
                            }
                            String ipPort = gameServer.getIpPort();
                            if (!TextUtils.isEmpty(ipPort)) {
                                if (ipPort.contains(",")) {
                                    String ipPortArray[] = ipPort.split(",");
                                    //gameServerIp <-> gameServerPort
                                    if (ipPortArray[0].contains(":")) {
                                        gameServerIp = ipPortArray[0].split(":")[0];
                                        gameServerPort = ipPortArray[0].split(":")[1];
                                    }
                                } else {
                                    if (ipPort.contains(":")) {
                                        gameServerIp = ipPort.split(":")[0];
                                        gameServerPort = ipPort.split(":")[1];
                                    }
                                }
                                String ip = gameServerIp;
                                String port = gameServerPort;
                                // A null port or one that fails isValidPort skips the probe and
                                // reports code 9000005 through onError.
                                if (port != null && PingParser.isValidPort(Integer.parseInt(port))) {
                                    socketPinger = SocketPinger.getInstance();
                                    InetAddress remoteInetAddr = null;
                                    try {
                                        // A host that cannot be resolved leaves remoteInetAddr
                                        // null and is only logged; the probe below still runs with
                                        // it.
                                        remoteInetAddr = InetAddress.getByName(ip);
                                    } catch (UnknownHostException e) {

                                        Logger.error(logTag, "--------" + e.getMessage());
                                    }
                                    List<String> portList = new ArrayList<String>();
                                    portList.add(port);
                                    // Only this one port is probed, and the listener is set before
                                    // ping so the probe output reaches this task.
                                    socketPinger.ports = portList;
                                    socketPinger.setServerListener(LoginCheckTask.this);
                                    socketPinger.ping(remoteInetAddr, port);
                                } else {
                                    callback.onError(false, ip);
                                    reportResult();
                                }
                            }
                        } else {
                            Logger.error(logTag, "step4 SdkCheck检查访问路径---->不能访问游戏服务器，url为空");
                            if (callback != null) {
                                callback.onStatus(false, sdkDomain);
                            }
                            reportResult();
                        }
                    } else {//访问平台失败
                        Logger.error(logTag, "服务器不可用！！");
                        if (callback != null) {
                            callback.onStatus(false, sdkDomain);
                        }
                        reportResult();
                    }
                }
            }
            return null;
        }
    }

    /**
     * 路由跟踪任务
     */
    private final class TelnetTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs the shared TelnetChecker singleton against the given host, with this task as
            // its listener; the output that comes back is filed by step, so the caller must set
            // step before starting this task.
            if (params != null && params.length > 0) {
                String gameServerAddress = (String) params[0];
                telnetChecker = TelnetChecker.INSTANCE;
                telnetChecker.setListener(LoginCheckTask.this);
                telnetChecker.verbose = verbose;
                telnetChecker.check(gameServerAddress);
                return null;
            } else {
                return null;
            }
        }
    }
}
