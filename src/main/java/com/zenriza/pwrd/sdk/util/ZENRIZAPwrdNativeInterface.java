/*
 * Exposes methods to JavaScript in an Android WebView and forwards each call, arguments unchanged,
 * to the ZENRIZAPwrdWebInterface given at construction. Only the @JavascriptInterface methods are
 * reachable from page script once an instance is registered on the WebView. The WebView runs them
 * on a background thread, not the UI thread, so the delegate receives every call there. The
 * one-argument open overloads fill in defaults before delegating.
 */
package com.zenriza.pwrd.sdk.util;

import android.webkit.JavascriptInterface;

public class ZENRIZAPwrdNativeInterface {
  /**
   * Receives every bridged call; it is never null-checked, so a null delegate makes each bridged
   * method throw NullPointerException.
   */
  ZENRIZAPwrdWebInterface zenrizaWebInterface;

  public ZENRIZAPwrdNativeInterface (ZENRIZAPwrdWebInterface webInterface) {
    this.zenrizaWebInterface = webInterface;
  }

  @JavascriptInterface
  public String nativeGetUerInfo () {
    return zenrizaWebInterface.nativeGetUerInfo();
  };
  @JavascriptInterface
  public void nativeOpenPage(String url, int width) {
    zenrizaWebInterface.nativeOpenPage(url, width);
  }
  @JavascriptInterface
  public void nativeOpenPage(String url) {
    // Uses width -1 and the two-argument delegate method, rather than the delegate's one-argument
    // nativeOpenPage.
    zenrizaWebInterface.nativeOpenPage(url, -1);
  }
  @JavascriptInterface
  public void nativeOpenView(String url, int width, String direction) {
    zenrizaWebInterface.nativeOpenView(url, width, direction);
  }
  @JavascriptInterface
  public void nativeOpenView(String url) {
    // Defaults to width 1 and an empty direction, unlike nativeOpenPage's -1.
    zenrizaWebInterface.nativeOpenView(url, 1, "");
  }
  @JavascriptInterface
  public void nativePop(String title, String url) {
    zenrizaWebInterface.nativePop(title, url);
  }
  @JavascriptInterface
  public void nativeLogout() {
    zenrizaWebInterface.nativeLogout();
  }
  @JavascriptInterface
  public void nativeHttp(String method, String url, String data, String callback) {
    zenrizaWebInterface.nativeHttp(method, url, data, callback);
  }
  @JavascriptInterface
  public boolean nativeCheckAppInstall(String name) {
    return zenrizaWebInterface.nativeCheckAppInstall(name);
  }
  @JavascriptInterface
  public void nativeOpenApp(String name) {
    zenrizaWebInterface.nativeOpenApp(name);
  }
  @JavascriptInterface
  public void nativeOpenBrowner(String url) {
    zenrizaWebInterface.nativeOpenBrowner(url);
  }
  @JavascriptInterface
  public void nativeCheckPay(String orderId, String retryPay) {
    zenrizaWebInterface.nativeCheckPay(orderId, retryPay);
  }
  @JavascriptInterface
  public void nativePay(String financeId, String transId, String retryUrl) {
    zenrizaWebInterface.nativePay(financeId, transId, retryUrl);
  }
  @JavascriptInterface
  public void nativeShare(String info) {
    zenrizaWebInterface.nativeShare(info);
  }
  @JavascriptInterface
  public void nativeOpenRecharge() {
    zenrizaWebInterface.nativeOpenRecharge();
  }
  @JavascriptInterface
  public void nativeClosePage() {
    zenrizaWebInterface.nativeClosePage();
  }
  @JavascriptInterface
  public void nativeOpenCard(String param) {
    zenrizaWebInterface.nativeOpenCard(param);
  }
}
