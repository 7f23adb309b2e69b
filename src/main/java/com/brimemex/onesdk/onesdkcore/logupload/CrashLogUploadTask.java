/*
 * Finds the most recently modified file in the crash-log directory, reads it as text, cuts it into
 * pieces of at most 5000 characters and uploads each piece as a crash log. doInBackground does the
 * file work off the main thread and returns the pieces. onPostExecute then starts one LogSender
 * per piece, passing the URL-encoded text and currentFile, and LogSender deletes that file after a
 * reply with code 0.
 */
package com.brimemex.onesdk.onesdkcore.logupload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.onesdk.onesdkcore.log.manager.LogLevel;
import com.brimemex.onesdk.onesdkcore.log.util.LogFileUtil;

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

public class CrashLogUploadTask extends AsyncTask<Void, Void, String[]> {

    private Context context;

    /**
     * Set by doInBackground only after the file gave non-empty content, then shared by every
     * LogSender started for its pieces, so the first reply with code 0 deletes it for all of them.
     */
    private File currentFile = null;

    public CrashLogUploadTask(Context context) {
        this.context = context;
    }

    /**
     * Relies on sortByModified having put the newest file at index 0, so both branches return that
     * file; the caller has already returned early on an empty array.
     */
    private File selectNewest(File[] sortedArray) {
        if (sortedArray.length == 1) {
            return sortedArray[0];
        }
        return sortedArray[0];
    }

    /**
     * Appends a newline after every line, the last one included, so a file with lines a and b
     * comes back as a, newline, b, newline. A directory or a missing file gives an empty string,
     * and a read error keeps whatever was read before it.
     */
    private String readFile(File file) {
        String result = "";
        if (!file.isDirectory()) {
            try {
                InputStream inputStream = new FileInputStream(file);
                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        result += (line + "\n");
                    }
                    inputStream.close();
                }
            } catch (FileNotFoundException ex) {
                android.util.Log.d("test", "The File doesn't not exist.");
            } catch (IOException ex) {
                android.util.Log.d("test", ex.getMessage());
            }
        } else {
            android.util.Log.d("test", "The File doesn't not exist.");
        }
        return result;
    }

    /**
     * Encoding happens after the 5000-character cut, so the limit counts raw characters and the
     * encoded piece that is sent can be longer.
     */
    private void uploadContent(String fileContent) {
        try {
            LogSender logSender = new LogSender(context,
                    LogLevel.CRASH,
                    URLEncoder.encode(fileContent, "UTF-8"), currentFile);
            logSender.execute();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The piece count is totalCount / 5000 + 1, and each end index is clamped to totalCount. For
     * 12000 characters this gives 3 pieces: 0 to 5000, 5000 to 10000 and 10000 to 12000.
     */
    private String[] splitContent(String content, long totalCount, int splitCount) {
        int arraySize = (int) (totalCount / 5000 + 1);
        String[] result = new String[arraySize];
        long startIndex = 0, endIndex = startIndex + splitCount;

        for (int i = 0; i < arraySize; i++) {
            result[i] = content.substring((int) startIndex, (int) endIndex);
            startIndex += splitCount;
            endIndex = startIndex + splitCount;
            endIndex = endIndex > totalCount ? totalCount : endIndex;
        }
        return result;
    }

    private File[] sortByModified(File[] filesOrDir) {
        // newest first
        Arrays.sort(filesOrDir, new Comparator() {
            public int compare(Object o1, Object o2) {
                // Comparing o2 against o1 puts the larger lastModified, the newer file, first;
                // only the sign of the long difference is returned, so it is never cast to int.
                long diff = ((File) o2).lastModified() - ((File) o1).lastModified();
                return diff > 0 ? 1 : (diff < 0 ? -1 : 0);
            }
        });
        return filesOrDir;
    }

    @Override
    protected void onPostExecute(String[] strings) {
        super.onPostExecute(strings);
        if (strings != null) {
            int length = strings.length;
            if (length < 1) {
                return;
            }
            for (String string : strings) {
                uploadContent(string);
            }
        }
    }

    @Override
    protected String[] doInBackground(Void... params) {
        try {
            String fileContent = "";
            // Each null returned below means there is nothing to upload, and onPostExecute then
            // starts no LogSender.
            File dirs = LogFileUtil.getCrashLogDir(context);
            if (dirs != null && dirs.exists()) {
                if (dirs.isFile()) {
                    return null;
                }
                File[] filesOrDir = dirs.listFiles();
                if (filesOrDir != null) {
                    if (filesOrDir.length == 0) {
                        return null;
                    }
                    File[] sortedArray = sortByModified(filesOrDir);
                    File selectedFile = selectNewest(sortedArray);
                    if (selectedFile == null) {
                        return null;
                    }

                    fileContent = readFile(selectedFile);
                    if (TextUtils.isEmpty(fileContent)) {
                        return null;
                    }

                    currentFile = selectedFile;
                    long totalCount = fileContent.length();
                    int splitCount = 5000;

                    if (totalCount > splitCount) {
                        return splitContent(fileContent, totalCount, splitCount);
                    }
                    return new String[]{fileContent};
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
