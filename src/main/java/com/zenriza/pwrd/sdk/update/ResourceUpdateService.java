/*
 * Downloads a resource file on a background thread and resumes from the byte count kept in shared
 * preferences by sending an HTTP Range header. Static fields hold the context, URL and progress,
 * shared between the caller, the download thread and a Handler. The thread posts messages to the
 * Handler. On completion the Handler checks the file's MD5 and loads the resource, and on an I/O
 * error it schedules retries five seconds apart. isAlive, guarded by a lock on String.class, stops
 * a second thread from starting while one runs.
 */
package com.zenriza.pwrd.sdk.update;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ResourceUpdateService {

    private static Context mContext;

    private static String size = "";

    private static final String SAVE_DATA = "saveData";

    private static int progress;

    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    private static final int DOWN_ERROR = 3;

    private static boolean isAlive;

    private static int temp;

    private static String apkUrl;

    /**
     * Stores the context and URL in static fields before starting, so the thread and any later
     * retry read these values.
     */
    public static void showDownloadDialog(Context context, String url) {
        mContext = context;
        apkUrl = url;
        downloadApk();
    }

    /**
     * Set from outside to stop the loop after the current chunk is written. The stored byte count
     * is kept, so a later call requests the rest of the file from that offset.
     */
    public static boolean interceptFlag;

    private static Thread downLoadThread;

    private static void downloadApk() {
        synchronized (String.class) {
            // A call made while a download thread is running starts nothing.
            if (!isAlive) {
                isAlive = true;
                downLoadThread = new Thread(mdownApkRunnable);
                downLoadThread.start();

            }
        }
    }

    private static Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {

            FileOutputStream fos = null;
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                long size = ZenrizaPwrdSharePreferencUtil.getDownResSize(mContext);
                URL url = new URL(apkUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(20 * 1000);
                conn.setRequestMethod("GET");
                conn.setReadTimeout(20 * 1000);
                // Asks the server only for bytes after those already saved, so with 4194304 bytes
                // saved this sends bytes=4194304-.
                conn.setRequestProperty("Range", "bytes=" + size + "-");
                conn.connect();
                int length = conn.getContentLength();

                LogUtil.debugLog(" 文件总长度" + length + size + "    本次要下载的长度 " + length + "     上次下载的长度  "
                        + size);
                // On a fresh start the content length covers the whole file, so it is stored as
                // the expected total.
                if (size == 0) {
                    ZenrizaPwrdSharePreferencUtil.setResSize(mContext, length + size);
                }

                // If the saved count already equals the stored total, the file is complete and
                // goes straight to the MD5 check without reading.
                if (size == ZenrizaPwrdSharePreferencUtil.getResSize(mContext)) {
                    mHandler.sendEmptyMessage(DOWN_OVER);
                    LogUtil.debugLog("上一次已经下载好了 直接安装");
                    return;

                }
                is = conn.getInputStream();

                File file = new File(AssistManager.getInstance().saveFileName);

                // Appends to the existing file when a previous count is stored, and otherwise
                // overwrites it.
                if (ZenrizaPwrdSharePreferencUtil.getDownSize(mContext) == 0) {
                    fos = new FileOutputStream(file);
                } else {
                    fos = new FileOutputStream(file, true);
                }
                /**
                 * 设置内存大小
                 */
                LogUtil.debugLog(" 设定大小");
                byte[] buf = null;
                if (!TextUtils.isEmpty(Build.VERSION.RELEASE)
                        && Integer.parseInt(Build.VERSION.RELEASE.substring(0, 1)) >= 5) {
                    buf = new byte[10 * 1024 * 1024];
                } else {
                    buf = new byte[10 * 1024 * 1024];
                }



                int count = 0;
                int len = 0;
                while (true) {
                    LogUtil.debugLog(" 开始读取");
                    len = is.read(buf);
                    count += len;
                    // Persists the running total after each read so that an interrupted download
                    // can resume from it.
                    ZenrizaPwrdSharePreferencUtil.setDownResSize(mContext, size + count);

                    // Gives the percent of the full file. With 4 MB saved earlier and 6 MB left,
                    // reading 1 MB more gives 5/10, which is 50.
                    progress = (int) (ZenrizaPwrdSharePreferencUtil.getDownResSize(mContext) * 100.0F / (size + length));
                    // Builds whole mebibytes, a dot, then the leftover kibibytes. For example,
                    // 5767168 bytes gives 5, and 5632 % 1024 gives 512, so the text is "5.512".
                    ResourceUpdateService.size = ZenrizaPwrdSharePreferencUtil.getDownResSize(mContext) / (1024 * 1024)
                            + "." + (ZenrizaPwrdSharePreferencUtil.getDownResSize(mContext) / 1024) % 1024;

                    LogUtil.debugLog("上次下载" + size + "  本次下载" + count + "   总长 "
                            + ZenrizaPwrdSharePreferencUtil.getDownResSize(mContext) + "  进度 " + progress + "  大小 "
                            + ResourceUpdateService.size);

                    mHandler.sendEmptyMessage(DOWN_UPDATE);

                    // At end of stream the stored count is set to the full size before completion
                    // is signalled.
                    if (len <= 0) {
                        ZenrizaPwrdSharePreferencUtil.setDownResSize(mContext, size + length);
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, len);

                    // 外部要求中断下载
                    if (interceptFlag) {
                        break;
                    }
                }

                LogUtil.debugLog(" over");
                fos.close();
                is.close();

            } catch (MalformedURLException e) {
                // 地址无效时不重试
            } catch (IOException e) {
                // Sends the error message that drives the delayed retry in mHandler.
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
                // Cleared in finally, under the same lock as downloadApk, so the delayed retry can
                // start a new thread however this run ended.
                synchronized (String.class) {
                    isAlive = false;
                }
            }
        }
    };


    protected static void installApk() {

        LogUtil.debugLog(""+ZenrizaPwrdSharePreferencUtil.getResourceMD5(mContext));
        LogUtil.debugLog(""+AssistManager.getFileMD5(new File(AssistManager.getInstance().saveFileName)));

        // Compares the MD5 stored in preferences with the file's MD5, ignoring case. Both branches
        // reset the saved count to zero, so the next download requests the file from byte 0.
        if(ZenrizaPwrdSharePreferencUtil.getResourceMD5(mContext).toLowerCase().equals(  AssistManager.getFileMD5(new File(AssistManager.getInstance().saveFileName)).toLowerCase())) {
            ZenrizaPwrdSharePreferencUtil.setDownResSize(mContext,0);
            AssistManager.getInstance().loadResource(mContext);
        }else{
            LogUtil.debugLog("the md5 is not same in json and zip");
            ZenrizaPwrdSharePreferencUtil.setDownResSize(mContext,0);
            return;
        }

    }

    /**
     * Created without an explicit Looper, so it handles messages on the thread that initializes
     * this class.
     */
    private static Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case DOWN_OVER:
                    installApk();

                    break;

                case DOWN_ERROR:
                    // temp is a static count of errors, and retries are scheduled only for the
                    // first three, each 5000 ms later.
                    temp++;
                    if (temp <= 3) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                downloadApk();
                            }
                        }, 5000);
                    }

                    break;

                default:

                    break;
            }
        }

    };
}
