package com.tortatix.dfga.sdk.netcheck.ping;

import android.os.Handler;
import android.os.Message;

import com.tortatix.dfga.sdk.netcheck.constants.CheckMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Runs the system's ping command.
 */
public final class PingUtils {

    /** Pings the host and sends the handler what=0 with the output, or the failure text. */
    public void ping(Handler handler, String host, int count) {
        String output = run(host, count);
        Message message = handler.obtainMessage(0, output == null ? CheckMessages.pingFailedMessage : output);
        handler.sendMessage(message);
    }

    /** The command's output when it ran and exited with 0; otherwise null. */
    static String run(String host, int count) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", String.valueOf(count), host});
            InputStream in = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return process.waitFor() == 0 ? out.toString("UTF-8") : null;
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
