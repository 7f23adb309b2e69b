/*
 * Declares the native actions a page can request; ZENRIZAPwrdNativeInterface forwards script calls
 * here on the WebView's background thread.
 */
package com.zenriza.pwrd.sdk.util;

public interface ZENRIZAPwrdWebInterface {
  // 获取用户消息
  String nativeGetUerInfo ();
  // 打开一个页面
  void nativeOpenPage(String url, int width);
  // 打开一个网页
  void nativeOpenView(String url, int width, String direction);
  // 以弹出的形式打开网页
  void nativePop(String title, String url);
  // 退出登录
  void nativeLogout();
  // 请求一个接口
  void nativeHttp(String method, String url, String data, String callback);
  // 检测某个应用是否安装
  boolean nativeCheckAppInstall(String name);
  // 开某个应用
  void nativeOpenApp(String name);
  // 打开某个浏览器
  void nativeOpenBrowner(String url);
  // 检查支付
  void nativeCheckPay(String orderId, String retryPay);
  // 分享
  void nativeShare(String info);
  // 充值
  void nativeOpenRecharge();
  // 关闭当前页
  void nativeClosePage();
  // 打开充值卡
  void nativeOpenCard(String param);

  void nativePay(String financeId, String transId, String retryUrl);

  void nativeOpenPage(String url);

  void nativeOpenView(String url);
}
