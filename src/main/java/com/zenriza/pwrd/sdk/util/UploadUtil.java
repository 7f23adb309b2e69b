package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Posts form fields and files as multipart/form-data on a worker thread; the reply comes back on the main thread. */
public class UploadUtil {
    private static final String BOUNDARY = "----ZenriZaPwrdUpload";
    private final Context context;

    public interface UploadListener {
        void Success(String json);

        void Fail(String msg);
    }

    public UploadUtil(Context context) {
        this.context = context;
    }

    /** text: field name to value; files: field name to the path of a local file. */
    public void excute(final String url, final Map<String, String> text, final Map<String, String> files, final UploadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    DataOutputStream out = new DataOutputStream(conn.getOutputStream());
                    if (text != null) {
                        for (Map.Entry<String, String> e : text.entrySet()) {
                            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                    + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
                        }
                    }
                    if (files != null) {
                        for (Map.Entry<String, String> e : files.entrySet()) {
                            File file = new File(e.getValue());
                            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                            InputStream in = new FileInputStream(file);
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                            in.close();
                            out.write("\r\n".getBytes("UTF-8"));
                        }
                    }
                    out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
                    out.flush();
                    out.close();
                    final int status = conn.getResponseCode();
                    InputStream in = status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    int n;
                    while (in != null && (n = in.read(buf)) != -1) {
                        body.write(buf, 0, n);
                    }
                    final String reply = body.toString("UTF-8");
                    main.post(new Runnable() {
                        public void run() {
                            if (status == HttpURLConnection.HTTP_OK) {
                                listener.Success(reply);
                            } else {
                                listener.Fail(status + " " + reply);
                            }
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        public void run() {
                            listener.Fail(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }.start();
    }
}
