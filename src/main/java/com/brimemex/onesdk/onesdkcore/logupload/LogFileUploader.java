/*
 * Background task that uploads one local log file in encrypted chunks. doInBackground lists the
 * log directory, sorts the files newest first and picks one to read. It re-encrypts each
 * "&&"-separated record written by LogWriter and splits the result into 5000-character chunks.
 * onPostExecute then URL-encodes each chunk and starts a LogSender for it on the main thread, and
 * uploadedFile carries the chosen file from the background step to every LogSender. A missing or
 * empty directory, or empty content, yields null, and nothing is uploaded.
 */
package com.brimemex.onesdk.onesdkcore.logupload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.log.util.LogFileUtil;
import com.brimemex.onesdk.onesdkcore.log.manager.LogLevel;
import com.brimemex.onesdk.onesdkcore.util.CryptoUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Comparator;

public class LogFileUploader extends AsyncTask<Void, Void, String[]> {

    private Context context;
    private boolean useNewest = false;

    private File uploadedFile = null;

    public LogFileUploader(Context context, boolean useNewest) {
        this.context = context;
        this.useNewest = useNewest;
    }

    /**
     * Expects files already sorted newest first. With a single file that file is used; otherwise
     * useNewest takes the most recent file and false takes the second most recent. For example,
     * files modified at 300, 200 and 100 give the 300 file with useNewest and the 200 file without
     * it.
     */
    private File pickLogFile(File[] files) {
        if (files.length==1) {
            return files[0];
        }
        if (useNewest) {
            return files[0];
        }

        return files[1];
    }

    /**
     * Joins the lines with no separator, so line breaks are dropped. A directory, or a file that
     * cannot be opened, yields an empty string, which buildChunks treats as nothing to upload.
     */
    private String readFileContent(File file) {
        String content = "";
        if (file.isDirectory() == false) {
            try {
                InputStream instream = new FileInputStream(file);
                if (instream != null) {
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line;
                    // 分行读取
                    while ((line = buffreader.readLine()) != null) {
                        content += line;
                    }
                    instream.close();
                }
            } catch (FileNotFoundException ex) {
                Log.d("test", "The File doesn't not exist.");
            } catch (IOException e) {
                Log.d("test", e.getMessage());
            }
        } else {
            Log.d("test", "The File doesn't not exist.");
        }
        return content;
    }

    private void uploadLog(String encryContent) {
        try {
            LogSender sender = new LogSender(context, LogLevel.NORMAL,
                    URLEncoder.encode(encryContent, "UTF-8"), uploadedFile);
            sender.execute();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String[] splitContent(String source, long srcLength, int threshold) {
        int fixedLength = threshold;
        // The page count is srcLength / 5000 + 1, while each page is threshold characters wide;
        // the only caller passes 5000 for both. For srcLength 12000 that gives 3 pages: [0,5000),
        // [5000,10000) and [10000,12000), with the last end clamped to srcLength.
        int allPageSize   =   (int) (srcLength / 5000 + 1);
        int begin = 0;
        long end = fixedLength;
        String [] content = new String[allPageSize];
        for(int i = 0 ; i < allPageSize ; i++){
            content[i] = source.substring(begin, (int) end);
            begin += fixedLength;
            end = begin + fixedLength;
            if(end > srcLength){
                end = srcLength;
            }

        }

        return content;
    }

    private String encryptContent(String content) {
        String encryptContent = "";
        try {
            // Splits on the "&&" marker that LogWriter appends after each record. Each record goes
            // through encodeText and then cipher, using the last 16 characters of the app key, and
            // the results are concatenated without separators.
            for (String line : content.split(
                    "&&")) {
                String appKey = OneSDKCore.getInstance().getAppKey();
                // An app key shorter than 16 characters throws here; the catch then returns
                // whatever was built so far, and an empty result stops the upload.
                String subAppKey = appKey.substring(appKey.length() - 16, appKey.length());
                encryptContent += CryptoUtil.cipher(CryptoUtil.encodeText(line), subAppKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return encryptContent;
    }

    private File[] sortByModifiedDesc(File[] files) {
        Arrays.sort(files, new Comparator() {
            private int compareModified(File left, File right) {
                // Reversed arguments give descending order, so index 0 holds the most recently
                // modified file, which pickLogFile relies on.
                return Long.compare(right.lastModified(), left.lastModified());
            }

            @Override
            public int compare(Object left, Object right) {
                return compareModified((File) left, (File) right);
            }
        });
        return files;
    }

    protected void uploadChunks(String[] logChunks) {
        // Runs on the main thread as the body of onPostExecute and does nothing for a null or
        // empty array.
        super.onPostExecute(logChunks);
        if (logChunks != null) {
            if (logChunks.length < 1) {
                return;
            }

            for (String content : logChunks) {
                uploadLog(content);
            }
        }
    }

    protected String[] buildChunks(Void... voids) {
        try {
            File logDirFile = LogFileUtil.getLogDir(context);
            if (logDirFile != null && logDirFile.exists()) {
                if (logDirFile.isFile()) {
                    return null;
                } else {
                    File[] files = logDirFile.listFiles();
                    if (files != null) {
                        if (files.length == 0) {
                            return null;
                        }

                        File logFile = pickLogFile(sortByModifiedDesc(files));
                        if (logFile == null) {
                            return null;
                        }
                        String content = readFileContent(logFile);
                        if (TextUtils.isEmpty(content)) {
                            return null;
                        }
                        String encryptContent = encryptContent(content);
                        if (TextUtils.isEmpty(encryptContent)) {
                            return null;
                        }

                        // Set only once encrypted content exists, so every LogSender receives the
                        // file whose contents it is sending.
                        uploadedFile = logFile;
                        long srcLength = encryptContent.length();
                        int fixedLength = 5000;
                        // Content of 5000 characters or fewer goes out as a single chunk without
                        // splitting.
                        if (srcLength > fixedLength) {
                            return splitContent(encryptContent, srcLength, fixedLength);
                        } else {
                            return new String[]{encryptContent};
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected String[] doInBackground(Void... voids) {
        return buildChunks(voids);
    }

    @Override
    protected void onPostExecute(String[] logChunks) {
        uploadChunks(logChunks);
    }
}
