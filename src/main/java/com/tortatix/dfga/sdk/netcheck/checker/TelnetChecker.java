package com.tortatix.dfga.sdk.netcheck.checker;

import com.tortatix.dfga.sdk.netcheck.checker.listener.TraceListener;
import com.tortatix.dfga.sdk.netcheck.constants.CheckMessages;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Route trace to a host: pings it with a growing TTL and reports the router that answers at each hop.
 */
public enum TelnetChecker {
    INSTANCE;

    private static final int MAX_HOPS = 30;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([^ :]+)");

    public boolean verbose;
    private TraceListener listener;

    public void setListener(TraceListener listener) {
        this.listener = listener;
    }

    public void check(String host) {
        for (int ttl = 1; ttl <= MAX_HOPS; ttl++) {
            String output = ping(host, ttl);
            if (output == null) {
                listener.onServer(CheckMessages.pingFailedMessage);
                break;
            }
            Matcher m = FROM.matcher(output);
            String hop = m.find() ? m.group(1) : "***";
            listener.onServer(ttl + "\t" + hop + "\n");
            if (output.contains(" bytes from ")) {
                break;
            }
        }
        listener.reset();
    }

    // One ping with the given TTL; its output, or null when the command can't run.
    private static String ping(String host, int ttl) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-t", String.valueOf(ttl), host});
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                sb.append(line).append('\n');
            }
            process.waitFor();
            return sb.toString();
        } catch (IOException e) {
            return null;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }
}
