/*
 * Builds directory paths under a perfectPush/push/ folder, appends the type as a subfolder, and
 * creates the directory before returning the path. When external storage is mounted, the root is
 * its top directory; otherwise it is an app-private directory named after the package. For
 * example, type "db/" gives root/perfectPush/push/db/.
 */
package com.tortatix.push.manager;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class PushStorage {

    private static final String TAG = "b";

    /**
     * 获取数据库文件路径
     *
     * @return 返回数据库文件存储路径
     */
    public static String getDbDirectory(Context context) {
        return getDirectory(context, "db/");
    }

    /**
     * 获取当前类型文件路径
     *
     * @param type 类型
     * @return 返回当前类型文件路径
     */
    public static String getDirectory(Context context, String type) {
        return getPushDirectory(context, type);
    }

    /**
     * 创建路径文件，如果不存在创建，如果存在则不做任何处理
     *
     * @param dirPath 路径文件
     */
    public static void createDir(String dirPath) {
        // Null is rejected with IllegalArgumentException, and an existing path is left untouched.
        if (dirPath == null) {
            throw new IllegalArgumentException("createNewDir dirPath is Null");
        }

        File dir = new File(dirPath);
        if (!dir.exists()) {
            File parentFile = dir.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                // mkdirs creates any missing ancestors first so the final single-level mkdir has a
                // parent to create into.
                parentFile.mkdirs();
            }
            dir.mkdir();
        }
    }

    private static String getPushDirectory(Context context,
                                           String type) {
        String state = Environment.getExternalStorageState();
        StringBuilder sdcardDirName = new StringBuilder();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            sdcardDirName.append(Environment.getExternalStorageDirectory().getAbsolutePath()).append("/perfectPush/push/");
            // A null or empty type yields the base push directory itself; a type without a
            // trailing slash gives a path without one.
            sdcardDirName.append(TextUtils.isEmpty(type) ? "" : type);
        } else {
            sdcardDirName.append(context.getDir(context.getPackageName(), Context.MODE_PRIVATE).getAbsolutePath()).append("/perfectPush/push/");
            sdcardDirName.append(TextUtils.isEmpty(type) ? "" : type);
        }
        // The path is created here, so callers receive a directory that exists whenever creation
        // succeeded.
        createDir(sdcardDirName.toString());
        return sdcardDirName.toString();
    }
}
