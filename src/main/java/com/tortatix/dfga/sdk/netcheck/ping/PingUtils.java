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
        String output = run(host, "-c", String.valueOf(count));
        Message message = handler.obtainMessage(0, output == null ? CheckMessages.pingFailedMessage : output);
        handler.sendMessage(message);
    }

    /** Runs ping with the options on the host: its output, or null when the command can't run. */
    public static String run(String host, String... options) {
        String[] command = new String[options.length + 2];
        command[0] = "ping";
        System.arraycopy(options, 0, command, 1, options.length);
        command[command.length - 1] = host;
        try {
            Process process = Runtime.getRuntime().exec(command);
            InputStream in = process.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            process.waitFor();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
