/*
 * Process-wide log transport that passes bind, log and unbind on to a replaceable delegate and
 * drops each call while none is set. The Holder class makes the single instance lazily on first
 * use. isCheckAppInstalled looks for the checker package among installed packages, and LogManager
 * uses it to decide whether to install a MessengerLogger.
 */
package com.brimemex.onesdk.onesdkcore.log.remote;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class LogRouter implements LogTransport {

    /**
     * Class loading creates the instance once, on the first getInstance call, without explicit
     * locking.
     */
    private static class Holder {
        private static final LogRouter instance = new LogRouter();
    }

    private LogTransport delegate;

    private LogRouter() {
    }

    public static LogRouter getInstance() {
        return Holder.instance;
    }

    @Override
    public void bind(Context context) {
        if (delegate == null) {
            return;
        }
        delegate.bind(context);
    }

    /**
     * Replacing the delegate does not unbind the previous one.
     */
    public void setDelegate(LogTransport transport) {
        delegate = transport;
    }

    @Override
    public void log(String logString) {
        if (delegate == null) {
            return;
        }
        delegate.log(logString);
    }

    @Override
    public void unbind(Context context) {
        if (delegate == null) {
            return;
        }
        delegate.unbind(context);
    }

    public boolean isCheckAppInstalled(Context context) {
        return isPackageInstalled(context,"com.brimemex.onesdkcheck");
    }

    private boolean isPackageInstalled(Context context,String packageName) {
        PackageManager manager = context.getPackageManager();
        // Flag 0 asks for basic package info only; a null list counts as not installed.
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                PackageInfo pI = pkgList.get(i);
                if (pI.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
