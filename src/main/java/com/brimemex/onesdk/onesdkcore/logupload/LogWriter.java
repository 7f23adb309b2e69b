/*
 * Runnable that appends one tagged log entry to the log file as an encrypted record. run needs a
 * context, content and a tag, and prefixes the tag in brackets. When AppVersion reports logging
 * enabled, it ciphers the header plus the entry with the last 16 characters of the app key and
 * encodes the result. It then appends that record followed by "&&", the separator LogFileUploader
 * splits on.
 */
package com.brimemex.onesdk.onesdkcore.logupload;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.log.util.AppVersion;
import com.brimemex.onesdk.onesdkcore.log.util.LogFileUtil;
import com.brimemex.onesdk.onesdkcore.util.CryptoUtil;
import com.brimemex.onesdk.onesdkcore.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class LogWriter implements Runnable {
    private String tag;
    private String content;
    private Context context;

    public LogWriter(Context context, String tag, String content) {
        this.context = context;
        this.content = content;
        this.tag = tag;
    }

    private String withHeader(String content, String header) {
        return header + "\n" + content;
    }

    private void writeLog(String content) {
        if (AppVersion.isLogEnabled()) {
            try {
                String header = "\n";
                File targetFile = new File(LogFileUtil.getLogFilePath(context));
                // A missing file, or a directory at the log path, is replaced by a new empty file,
                // and only then is AppVersion.getLogHeader written before the entry. Appends to an
                // existing file use a bare newline as the header.
                if (!targetFile.exists()||targetFile.isDirectory()) {
                    FileUtil.deleteFile(targetFile);
                    targetFile.createNewFile();
                    header = AppVersion.getLogHeader(context);
                }

                String newLine = System.getProperty("line.separator");
                FileOutputStream outputs = new FileOutputStream(targetFile, true);
                OutputStreamWriter osWriter = new OutputStreamWriter(outputs, "utf-8");
                // An app key shorter than 16 characters makes substring throw; the catch then
                // skips the write, so that entry is lost.
                String appKey = OneSDKCore.getInstance().getAppKey();
                String subAppKey = appKey.substring(appKey.length() - 16, appKey.length());
                osWriter.write(CryptoUtil.encodeText(CryptoUtil.cipher(withHeader(content, header), subAppKey)) + "&&");
                osWriter.flush();
                outputs.flush();
                outputs.close();

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        if (context != null) {
            if (!TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(tag)) {
                    // For example, tag "pay" and content "start" become "[pay]start" before the
                    // header is added.
                    String newContent = "[" + tag + "]" + content;
                    writeLog(newContent);
                }
            }
        }
    }
}
