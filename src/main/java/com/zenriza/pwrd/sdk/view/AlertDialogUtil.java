/*
 * Builds and shows three kinds of modal AlertDialog from a message and an AlertListener, using the
 * device-default light theme and button labels looked up by resource name. Each method creates a
 * fresh builder, shows the dialog at once and returns without waiting. The user's choice reaches
 * the caller later through the listener, on the UI thread.
 */
package com.zenriza.pwrd.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

/**
 * Alert提示Alert的资源参数相同，可以抽取
 * 
 */
public class AlertDialogUtil {
    /**
     * Shows a titled dialog with OK and Cancel buttons: OK calls onClickOKButton and Cancel calls
     * onClickCancleButton. The listener is used only inside the click handlers, so a null listener
     * fails at the first click, not when the dialog is shown.
     */
    public static void showAlert(Context context, String message, final AlertListener listener) {
        LogUtil.debugLog("sdk弹框工具类");
        AlertDialog.Builder sureAlert = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // Not cancelable, so Back and taps outside the dialog do not close it; the user has to
        // press a button.
        sureAlert.setCancelable(false);
        sureAlert.setTitle(ZenriZaPwrdResourceUtil.getString(context, "alert_title"));
        sureAlert.setPositiveButton(ZenriZaPwrdResourceUtil.getString(context, "alert_ok"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickOKButton();

                    }
                });
        sureAlert.setNegativeButton(ZenriZaPwrdResourceUtil.getString(context, "alert_cancel"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickCancleButton();

                    }
                });

        sureAlert.setMessage(message);
        sureAlert.show();
    }

    /**
     * Shows an untitled dialog with only an OK button, so onClickCancleButton is never called from
     * here, although the listener still has to implement it.
     */
    public static void showSingleAlert(Context context, String message, final AlertListener listener) {
        LogUtil.debugLog("sdk弹框工具类1");
        AlertDialog.Builder sureAlert = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        sureAlert.setCancelable(false);
        sureAlert.setPositiveButton(ZenriZaPwrdResourceUtil.getString(context, "alert_ok"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickOKButton();
                    }
                });
        sureAlert.setMessage(message);
        sureAlert.show();
    }

    /**
     * Works like showAlert, except that the positive button shows the caller's okMessage text
     * instead of the stock OK label.
     */
    public static void showPermissionSetAlert(Context context, String message, String okMessage,
                                              final AlertListener listener) {
        LogUtil.debugLog("sdk弹框工具类2");
        AlertDialog.Builder sureAlert = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        sureAlert.setCancelable(false);
        sureAlert.setTitle(ZenriZaPwrdResourceUtil.getString(context, "alert_title"));
        sureAlert.setPositiveButton(okMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClickOKButton();

            }
        });
        sureAlert.setNegativeButton(ZenriZaPwrdResourceUtil.getString(context, "alert_cancel"),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onClickCancleButton();

                    }
                });
        sureAlert.setMessage(message);
        sureAlert.show();
    }

    /**
     * Callback for the dialog buttons. AlertDialog closes itself after a button click, so
     * implementations need not dismiss it.
     */
    public interface AlertListener {
        public void onClickOKButton();

        public void onClickCancleButton();
    }

}
