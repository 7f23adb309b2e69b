package com.tortatix.dfga.sdk.netcheck.ping;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the output of ping and of the socket connect test.
 */
public final class PingParser {
    private static final Pattern LOSS = Pattern.compile("(\\d+)% packet loss");
    private static final Pattern RTT = Pattern.compile("= ([\\d.]+)/([\\d.]+)/([\\d.]+)");
    private static final Pattern CONNECT_TIME = Pattern.compile("time=(\\d+)ms");

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String trimToString(StringBuilder text) {
        return text == null ? "" : text.toString().trim();
    }

    /** True when every line of a connect test timed out. */
    public static boolean isAllTimeout(String output) {
        for (String line : output.split("\n")) {
            if (line.trim().length() > 0 && !line.contains("timeout")) {
                return false;
            }
        }
        return true;
    }

    /** The connect test's summary: tries that connected and their average time; "" when none did. */
    public static String parseConnectResult(String output) {
        Matcher m = CONNECT_TIME.matcher(output);
        int count = 0;
        long sum = 0;
        while (m.find()) {
            count++;
            sum += Long.parseLong(m.group(1));
        }
        return count == 0 ? "" : "connected " + count + " times, avg=" + (sum / count) + "ms";
    }

    /** The packet loss in percent; 100 when the output has none. */
    public static int parsePacketLoss(String output) {
        Matcher m = LOSS.matcher(output);
        return m.find() ? Integer.parseInt(m.group(1)) : 100;
    }

    /** {min, avg, max} round-trip time in ms; zeros when the output has none. */
    public static double[] parseRttStats(String output) {
        Matcher m = RTT.matcher(output);
        if (!m.find()) {
            return new double[]{0, 0, 0};
        }
        return new double[]{Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)), Double.parseDouble(m.group(3))};
    }

    public static boolean isValidPort(int port) {
        return port > 0 && port <= 65535;
    }
}
