/*
 * Template for one POST request to the SDK server whose response is converted to type F. A caller
 * builds a subclass and calls start, which shows the optional progress dialog and checks
 * connectivity. It then either calls onNoNetwork or posts buildRequest() to the URL through
 * VolleyClient. The success and error listeners first dismiss the dialog and then hand off to
 * onSuccess or onError; errors are also reported through the ONE_TASK_ID analytics instance. The
 * activity is shared by the dialog, the network check, the toasts and subclasses.
 */
package com.brimemex.onesdk.onesdkcore.logupload;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.LibCoreCode;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.LibNetworkUtil;
import com.brimemex.onesdk.onesdkcore.net.VolleyClient;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;
import com.brimemex.onesdk.onesdkcore.util.VolleyErrorUtil;

import java.util.HashMap;

/**
 * Base Net Request Model
 * 
 * @param <F>
 */
public abstract class BaseNetRequest<F> {
    protected Activity activity;
    protected VolleyClient requestHelper;
    private String url;
    private Class<F> responseClass;
    private ProgressDialog progressDialog;

    /**
     * @param url
     *            请求的url
     * @param responseClass
     *            要转换的response类型
     */
    public BaseNetRequest(Activity activity, String url, Class<F> responseClass,
                          String strProgress) {
        this.activity = activity;
        this.url = url;
        this.responseClass = responseClass;
        requestHelper = new VolleyClient(this.activity);
        // A null strProgress means no dialog is created, and every later dialog step checks for
        // that.
        if (strProgress != null) {
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(strProgress);
            // Touches outside the dialog do not cancel it, so the cancel listener that stops the
            // client runs only on a normal cancel such as the back key.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    requestHelper.stop();
                }
            });
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 开始请求
     */
    protected void dispatchRequest() {
        if (progressDialog != null && !progressDialog.isShowing() && !activity.isFinishing()) {
            progressDialog.show();
        }
        // A network type of -1 is treated as no connection. The dialog is closed, a
        // CODE_NET_NOT_AVAILABLE toast is shown, onNoNetwork runs synchronously on the caller's
        // thread, and no request is sent.
        if (LibNetworkUtil.getInstance(activity).getNetworkType() == -1) {
            dismissProgress();
            ToastUtil.makeToastOneSDK(activity, OneSDKLocalConfig.getInstance().CORE_NET_ENV, LibCoreCode.CODE_NET_NOT_AVAILABLE);
            onNoNetwork(OneSDKLocalConfig.getInstance().CORE_NET_ENV);
        } else {
            sendRequest();
        }
    }

    /**
     * 成功回调
     * 
     * @param response
     */
    protected abstract void onSuccess(F response);

    /**
     * 失败回调
     * 
     * @param error
     */
    protected abstract void onError(VolleyError error);

    /**
     * 执行请求
     */
    protected void sendRequest() {
        // buildRequest() is called here, when the request is sent, so subclasses read their
        // parameters and account state at that moment.
        requestHelper.post(url, buildRequest(), responseClass, new Response.Listener<F>() {

            @Override
            public void onResponse(F response) {
                dismissProgress();
                onSuccess(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // With a null error nothing is logged or reported, but the dialog is still
                // dismissed and onError still receives null.
                if (volleyError != null) {
                    String statusCode = "";
                    if (volleyError.networkResponse != null) {
                        LogUtil.d("OneSDKRequest", "");
                        // The HTTP status is known only when a network response exists; otherwise
                        // statusCode stays an empty string in the report.
                        statusCode = volleyError.networkResponse.statusCode + "";
                    }
                    LogUtil.d("OneSDKRequest", "statusCode = " + statusCode);
                    LogUtil.d("OneSDKRequest", "volleyError = " + volleyError.getMessage());
                    HashMap logUploadErrorParams = new HashMap();
                    logUploadErrorParams.put("VolleyErrorMessage", volleyError.getMessage());
                    LogUtil.d("OneSDKRequest", "volleyErrorCode = " + VolleyErrorUtil.getErrorCode(volleyError));

                    // Reports the failing URL, HTTP status, the code from VolleyErrorUtil and the
                    // error message under ONE_TASK_ID; getOneSDKAnalytics creates that reporter on
                    // first use.
                    OneSDKAnalyticsAPI.getInstance(activity).getOneSDKAnalytics().uploadNetError(
                            url, statusCode, "" + VolleyErrorUtil.getErrorCode(volleyError), logUploadErrorParams);
                }

                dismissProgress();
                onError(volleyError);
            }
        });
    }

    /**
     * 没有网络时的操作
     */
    protected abstract void onNoNetwork(String msg);

    /**
     * 启动request
     */
    public void start() {
        dispatchRequest();
    }

    /**
     * 创建request对象
     * 
     * @return
     */
    public abstract RequestCommon buildRequest();

}
