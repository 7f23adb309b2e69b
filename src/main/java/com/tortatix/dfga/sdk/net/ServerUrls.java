/*
 * Builds the SDK's server addresses from static state: a region base address set by initBaseUrl,
 * plus fixed primary and backup log hosts. appendAppParams adds the stored tid and aid as a query
 * string.
 */
package com.tortatix.dfga.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.manager.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public final class ServerUrls {

    private static String baseUrl;
    private static String primaryUrl = "http://log.eventlog.example";
    private static boolean testMode;
    private static String backupUrl = "http://log1.eventlog.example";

    /**
     * Reads tid, then the aid stored for that tid, from PreferencesManager. A null or empty url is
     * returned as is. Otherwise tid 3 with aid 7 turns a path ending in /rcwarn into
     * /rcwarn?tid=3&aid=7, always opening a new query with "?".
     */
    public static String appendAppParams(String url, Context context) {
        int tid = PreferencesManager.getInstance(context).getTid();
        int aid = PreferencesManager.getInstance(context).getAppIdFromSP(tid);
        if (!TextUtils.isEmpty(url)) {
            url += "?tid=" + tid;
            url += "&aid=" + aid;
        }
        return url;
    }

    public static List<String> getRcWarnUrls() {
        List<String> rcWarnUrls = new ArrayList<String>();
        rcWarnUrls.add("http://log1.eventlog.example/rcwarn");
        rcWarnUrls.add("http://log2.eventlog.example/rcwarn");
        return rcWarnUrls;
    }

    /**
     * Only MAIN_LAND and EAST_ASIA set baseUrl; any other access type returns early and leaves it
     * unchanged. testMode matters only for EAST_ASIA.
     */
    public static void initBaseUrl(AccessType accessType) {
        String url;
        switch (accessType) {
            case MAIN_LAND:
                url = "https://clientlog.eventlog.example";
                break;
            case EAST_ASIA:
                if (testMode) {
                    url = "https://analysistest.gamestats.example";
                    break;
                }
                url = "https://analysis.gamestats.example";
                break;
            default:
                return;
        }
        baseUrl = url;
    }

    public static String getRcWarnUrl() {
        return primaryUrl + "/rcwarn";
    }

    protected static String getRcUrl() {
        return baseUrl + "/rc";
    }

    protected static String getConfigUrl() {
        return baseUrl + "/getconfig?";
    }

    protected static String getBackupConfigUrl() {
        return backupUrl + "/getconfig?";
    }
}
