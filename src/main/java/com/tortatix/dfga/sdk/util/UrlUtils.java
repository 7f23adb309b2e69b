/*
 * Static helpers that extract the host from http or https URL strings, join strings with commas,
 * and read the device's DNS server properties by running getprop and taking the first line of its
 * output.
 */
package com.tortatix.dfga.sdk.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * string工具类
 */
public final class UrlUtils {

    /**
     * 从字符串的url里面获取主机名
     * @param urlStr url
     * @return 主机名
     */
    public static String getHostFromUrl(String urlStr) {
        Logger.debug("StringUtils", "urlStr----------" + urlStr);
        URL u = null;
        String host = "";

        // Null or empty input returns an empty host without reaching the scheme check.
        if (TextUtils.isEmpty(urlStr)) {
            return host;
        }


        if (!(urlStr.toLowerCase().startsWith("http://") || urlStr.toLowerCase().startsWith("https://"))) {
            throw new RuntimeException("url必须有协议名http://或https://");
        }


        try {
            u = new URL(urlStr);
        } catch (MalformedURLException e){
            e.printStackTrace();
        }

        // A URL that fails to parse yields an empty host rather than an exception.
        if(u == null){
            return host;
        } else{
           return u.getHost();
        }
    }

    /**
     * 类似js里面的arr.join()
     */
    public static String joinWithComma(List<String> data) {
        // Every item is followed by a comma and one trailing comma is cut, so ["a","b"] gives
        // "a,b" and an empty list gives "".
        StringBuilder jsonStr = new StringBuilder();
        for (String str : data) {
            jsonStr.append(str);
            jsonStr.append(",");
        }
        String tempStr = jsonStr.toString();
        if (tempStr.endsWith(",")) {
            return tempStr.substring(0, tempStr.length() - 1);
        }
        return tempStr;
    }

    public static String getDnsServer1() {
        return runCommandForLine("getprop net.dns1");
    }

    public static String getDnsServer2() {
        return runCommandForLine("getprop net.dns2");
    }

    /**
     * Returns the first line of the command's output, or null on IOException or when the command
     * prints nothing.
     */
    private static String runCommandForLine(String commandLine) {
        String line = null;
        java.lang.Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(commandLine);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            line = bufferedReader.readLine();
        } catch (IOException e) {
            line = null;
        } finally {
            // Closing the reader and destroying the process in finally releases the child process
            // on both the success and failure paths.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    //ignored
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return line;
    }
}
