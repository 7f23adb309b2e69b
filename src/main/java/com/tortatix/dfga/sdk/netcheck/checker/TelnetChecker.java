package com.tortatix.dfga.sdk.netcheck.checker;

import com.tortatix.dfga.sdk.netcheck.checker.listener.TraceListener;
import com.tortatix.dfga.sdk.netcheck.constants.CheckMessages;
import com.tortatix.dfga.sdk.netcheck.ping.PingUtils;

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
            String output = PingUtils.run(host, "-c", "1", "-t", String.valueOf(ttl));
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
}
