package com.tortatix.dfga.sdk.netcheck.constants;

/**
 * These fields are public and not final, so any caller can replace the texts.
 */
public final class CheckMessages {
  public static String statusCode = "2";
  public static String pingFailedMessage = "获取ping结果失败"; //failed to get ping result.
  public static String dnsErrorMessage = "DNS error";
}
