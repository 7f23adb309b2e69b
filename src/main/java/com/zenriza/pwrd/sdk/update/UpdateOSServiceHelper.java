/*
 * Downloads an APK from a given URL on a background thread, resuming from a byte offset kept in
 * shared preferences, then opens the system installer for it. showDownloadDialog stores the
 * context and URL in static fields, builds the progress dialog and starts the download thread,
 * which reports back to a Handler through DOWN_UPDATE, DOWN_OVER and DOWN_ERROR messages. On
 * DOWN_OVER the handler closes the dialog and, from Android O on, checks the install-packages
 * permission before installing. The host activity must pass its permission result to
 * onRequestPermissionResult, and the context must be an Activity because the install steps cast it
 * to one.
 */
package com.zenriza.pwrd.sdk.update;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LibIOUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateOSServiceHelper {

    /**
     * Created by each showDownloadDialog call and touched only from Handler messages or posted
     * runnables, so dialog calls run on the Handler's thread.
     */
    private static DownloadApkDialog downloadDialog;

    /**
     * Written by the download thread before each DOWN_UPDATE and read by the handler; the text is
     * whole megabytes, a dot, then the leftover kilobytes, so 3,670,016 bytes gives 3584 KB, 3 MB
     * and 3584 % 1024 = 512, shown as "3.512".
     */
    private static String size = "";
    private static int progress;

    private static Thread downLoadThread; // 下载线程

    /**
     * Checked after each chunk is handled; once true the read loop ends without sending DOWN_OVER.
     */
    private static boolean interceptFlag = false; // 用户取消下载

    private static final int DOWN_UPDATE = 1;

    private static final int DOWN_OVER = 2;

    private static final int DOWN_ERROR = 3;

    private static final String savePath = Environment
            .getExternalStorageDirectory() + "/metalk/";// 保存apk的文件夹

    private static final String saveFileName = savePath + "solnerex.apk";// 保存apk的文件名


    /**
     * Counts DOWN_ERROR messages for the life of the process; a retry is scheduled only while the
     * count is 3 or less.
     */
    private static int temp = 0;// 超时重试的次数

    private static final String SAVE_DATA = "saveData";

    private static String apkUrl;

    private static Context mContext;


    /**
     * Putting null under SAVE_DATA removes that key from "updateVersionData"; commit writes it
     * before the download starts.
     */
    private static void saveDialog() {
        SharedPreferences share = mContext.getSharedPreferences("updateVersionData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(SAVE_DATA, null);
        editor.commit();
    }


    public static void showDownloadDialog(Context context, String url) {
        UpdateOSServiceHelper.mContext = context;
        UpdateOSServiceHelper.apkUrl = url;
        saveDialog();

        downloadDialog = new DownloadApkDialog(mContext, ZenriZaPwrdResourceUtil.getStyleId(mContext, "ritaipwrd_upapk_dialog"));

        downloadApk();
    }

    /**
     * Starts a fresh thread on each call, including each retry, and the runnable rereads the saved
     * offset, so a retry resumes rather than restarting.
     */
    private static void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class, so that
     * thread must have a looper, such as the main thread, for dialog updates to run there.
     */
    private static Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    downloadDialog.update(progress, size);
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss(); // 结束掉进度条对话框
                    checkPermission();  //安装最新应用
                    break;
                case DOWN_ERROR:
                    // Errors one to three each schedule another download five seconds later; the
                    // fourth and any later error schedule nothing.
                    temp += 1;
                    if (temp <= 3) {     //超时最多重试三次
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                downloadApk();
                            }
                        }, 5 * 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private static Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            URL url = null;
            int length = 0;
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {

                long last = ZenrizaPwrdSharePreferencUtil.getDownSize(mContext);  //获取这次请求的开始位置值

                url = new URL(apkUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(1000 * 20);
                conn.setRequestMethod("GET");
                conn.setReadTimeout(1000 * 20);
                // Asks only for the bytes after the saved offset, so the content length is what
                // remains: with 1,000,000 bytes saved and 2,000,000 left, last + length gives the
                // full 3,000,000.
                conn.setRequestProperty("Range", "bytes=" + last + "-"); //修改针对文件未下载完成的请求范围
                conn.connect();
                length = conn.getContentLength();

                LogUtil.debugLog(" 文件总长度" + length+last+"    本次要下载的长度 "+length+"     上次下载的长度  "+ last);

                // The full size is stored only on a fresh start, when the requested range covers
                // the whole file.
                if (last == 0) {        //判断是否为第一次下载
                    ZenrizaPwrdSharePreferencUtil.setApkSize(mContext, (last + length));     //保存APK大小
                }

                // An offset equal to the stored size means the file is already complete, so the
                // download is skipped and installation starts.
                if (last == ZenrizaPwrdSharePreferencUtil.getApkSize(mContext)) {

                    mHandler.sendEmptyMessage(DOWN_OVER);  //直接进行下载完成操作
                    LogUtil.debugLog("上一次已经下载好了 直接安装");
                    return;
                } else {
                    final long finalLength = last + length;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadDialog.init((finalLength) / 1024 / 1024 + "." + (finalLength) / 1024 % 1024);
                        }
                    });
                }


                is = conn.getInputStream();
                File file = new File(savePath);
                if (!file.exists()) {
                    LogUtil.debugLog(" 路径不存在");
                    file.mkdir();
                }
                LibIOUtil.createFileDir(savePath, mContext);

                File ApkFile = new File(saveFileName);

                // A fresh start truncates any old file; a resume appends so new bytes land after
                // the ones already saved.
                if (ZenrizaPwrdSharePreferencUtil.getDownSize(mContext) == 0) {       //默认状态下载创建新文件
                    fos = new FileOutputStream(ApkFile);
                } else {
                    fos = new FileOutputStream(ApkFile, true);
                }
                int count = 0;
                //设定大小
                LogUtil.debugLog(" 设定大小");
                byte buf[] = new byte[1024 * 8];
                int numread = 0;

                do {
                    LogUtil.debugLog(" 开始读取");
                    numread = is.read(buf);
                    // At end of stream read returns -1, which lowers count by one; the saved
                    // offset is then replaced with last + length.
                    count += numread;
                    ZenrizaPwrdSharePreferencUtil.setDownSize(mContext, last + count);    //保存此次下载的位置
                    // Progress is the saved offset over the full size: 1,500,000 of 3,000,000
                    // bytes gives 50.
                    progress = (int) ((ZenrizaPwrdSharePreferencUtil.getDownSize(mContext) * 100f) / ((float) (last + length))); // 计算进度条位置
                    size = ZenrizaPwrdSharePreferencUtil.getDownSize(mContext) / 1024 / 1024 + "." + ZenrizaPwrdSharePreferencUtil.getDownSize(mContext) / 1024 % 1024;

                    LogUtil.debugLog(" 上次下载的长度" + (last) + "   本次下载的长度   " + count + "     总长度  " + ZenrizaPwrdSharePreferencUtil.getDownSize(mContext) + "    进度 " + progress + "   大小  " + size);
                    mHandler.sendEmptyMessage(DOWN_UPDATE);
                    if (numread > 0) {
                        fos.write(buf, 0, numread);
                    } else {
                        // After DOWN_OVER the offset is set to the full size, so a later call
                        // matches the completed-file check and goes straight to install.
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        ZenrizaPwrdSharePreferencUtil.setDownSize(mContext, last + length);    //保存此次下载的位置
                        break;
                    }
                } while (!interceptFlag);
                LogUtil.debugLog(" over");
                fos.close();
                is.close();
            } catch (MalformedURLException eio) {
            } catch (IOException e) {
                // Connection and read timeouts arrive here as IOException, and the offset saved so
                // far lets the retry resume.
                mHandler.sendEmptyMessage(DOWN_ERROR);
            } finally {
                // Closes whatever was opened on success or failure and ignores errors while
                // closing.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }

                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                }
                if (null != conn) {
                    conn.disconnect();
                }
            }
        }
    };

    /**
     * Returns without doing anything when the APK file is absent.
     */
    protected static void installApk() {


        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // From Android N on, the file is shared through a content URI from the FileProvider whose
        // authority is the package name plus ".FileProvider", with read access granted; earlier
        // versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(mContext, AppUtil.getPackageName(mContext)
                    + ".FileProvider", apkfile);       //在AndroidManifest中的android:authorities值
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            i.setDataAndType(
                    Uri.parse("file://" + apkfile.toString()),
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(i);
        ((Activity) mContext).finish();
    }

    /**
     * From Android O on, installing needs the user to allow this app to install packages; when
     * that is not yet allowed, a request is made with code 11002 and installation waits for
     * onRequestPermissionResult.
     */
    private static void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //說明：檢查是否有安裝apk的權限
            final boolean allowInstall = mContext.getPackageManager().canRequestPackageInstalls();
            if (!allowInstall) {
                ((Activity) mContext).requestPermissions(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 11002);
            } else {
                installApk();
            }
        } else {
            installApk();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the 11002 code used in checkPermission and expects exactly one result entry
        // before installing.
        if (requestCode == 11002 && grantResults != null && grantResults.length == 1) {
            installApk();
        }
    }

}
