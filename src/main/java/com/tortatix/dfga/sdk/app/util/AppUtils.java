/*
 * Builds and compares lists of package names. getUserInstalledApps reads every package from
 * PackageManager and keeps only those without the system flag, and saveAppScanList passes a list
 * to PreferencesManager for storage. getNewItems, getMissingItems and getCommonItems keep no
 * state: each takes an earlier list and a current list and returns the difference or overlap, with
 * its own rule for null and empty input.
 */
package com.tortatix.dfga.sdk.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class AppUtils {

    /**
     * Asks for packages with flags 0, so only basic PackageInfo is loaded. A null context logs an
     * error and returns an empty list, never null.
     */
    public static List<String> getUserInstalledApps(Context context) {
        List<String> installApps = new ArrayList<String>();
        PackageManager pm;
        if (context != null) {
            pm = context.getPackageManager();
            List<PackageInfo> installPackages = pm.getInstalledPackages(0);
            for (int i = 0; i < installPackages.size(); i++) {
                PackageInfo pi = installPackages.get(i);
                // A package is kept only when the FLAG_SYSTEM bit of its application flags is
                // clear, so anything the platform marks as a system app is skipped.
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    installApps.add(pi.packageName);
                }
            }
        } else {
            Logger.error("AppUtils", "getInstallApp context is null!!!!");
        }
        return installApps;
    }

    /**
     * 寻找新增的列表项，忽略missing的项
     */
    public static List<String> getNewItems(List<String> old, List<String> now) {
        List<String> result = new ArrayList<String>();
        // Null or empty old returns now itself, the same object and possibly null, not a fresh
        // list. Otherwise, old=[a,b] and now=[b,c] gives [c]. A null now with a non-empty old
        // gives an empty list.
        if (old != null) {
            if (old.size() == 0) {
                return now;
            } else {
                if (now != null && old != null) {
                    for (String str : now) {
                        if (!old.contains(str)) {
                            result.add(str);
                        }
                    }
                }
                return result;
            }
        } else {
            return now;
        }
    }

    /**
     * 存储应用扫描列表
     */
    public static boolean saveAppScanList(Context mContext, List<String> list) {
        Logger.debug("AppUtils", "saveInstallApp------------begin");
        // Returns whatever setAppScanList reports; this method adds nothing but the debug log.
        return PreferencesManager.getInstance(mContext).setAppScanList(list);
    }

    /**
     * 寻找消失的列表项
     */
    public static List<String> getMissingItems(List<String> old, List<String> now) {
        List<String> result = new ArrayList<String>();
        // Every null or empty case returns an empty list. Example: old=[a,b] and now=[b,c] gives
        // [a]. A null now with a non-empty old also gives an empty list, because the check below
        // skips the loop.
        if (old != null) {
            if (old.size() == 0) {
                return result;
            } else {
                if (old != null && now != null) {
                    // contains on a List is a linear scan, so the cost grows with the product of
                    // both list sizes.
                    for (String str : old) {
                        if (!now.contains(str)) {
                            result.add(str);
                        }
                    }
                }
                return result;
            }
        } else {
            return result;
        }
    }

    /**
     * 寻找共同项
     */
    public static List<String> getCommonItems(List<String> old, List<String> now) {
        List<String> result = new ArrayList<String>();
        // Empty or null on either side gives an empty list. The result follows the order of old
        // and keeps its duplicates, so old=[a,a,b] and now=[a] gives [a,a].
        if (old != null && old.size() > 0 && now != null && now.size() > 0) {
            for (String str : old) {
                if (now.contains(str)) {
                    result.add(str);
                }
            }
        } else {
            return result;
        }
        return result;
    }

}
