/*
 * Listens for SDK broadcasts whose int extra "type" picks an action, and turns each one into calls
 * on whichever listener fields are set, plus EventBus posts. Codes 10020 and 10004 run
 * accessSuccess, which records login analytics, signals the websocket layer, then checks the
 * player id and reports either failure or success, sometimes after a one-time modal dialog. Codes
 * 10009, 10010 and 10013 set the platform's sync flag, then notify the pay listeners and post a
 * pay event. accessSuccess rebroadcasts its outcome as type 10001 or 10011 on the platform's login
 * action.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.websockets.callback.WebSocketsConstant;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Listener fields are public and may be null; every call site checks for null first, so an unset
 * listener is simply skipped.
 */
public class ZenriZaPwrdBroadcastReceiver extends BroadcastReceiver{
    public ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack zenriZaPwrdPayCallBack; // 支付回调接口
    public ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceCallBack zenriZaPwrdInterfaceCallBack;//登录结果回调
    public ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack zenriZaPwrdInterfacePayCallBack;//获取支付结果回调
    public ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack zenriZaPwrdLoginCallBack;//登录结果回调
    /**
     * Assigned on each accessSuccess call that reaches a non-empty player id; it holds the "login"
     * preferences file, which stores the first_ge flag.
     */
    private android.content.SharedPreferences sharedPreferences;
    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtil.debugLog("login su");
        LogUtil.debugLog("ZenriZaPwrdBroadcastReceiveronReceive");
        // A missing extra yields 0, which matches no branch, and so do the 10001 and 10011 codes
        // that accessSuccess broadcasts, so such intents do nothing here.
        int type = intent.getIntExtra("type", 0);
        if (type == 10020) {
            LogUtil.debugLog("login LOGIN_SUCCESS");
            accessSuccess(context);
        } else if (type == 10004) {
            accessSuccess(context);
            // After the shared login work, 10004 also calls the platform's showUser with the same
            // context.
            RITAIPWRDPlatform.getInstance().showUser(context);
        } else if (type == 10009) {
            // Each pay outcome sets the platform's sync flag before any listener runs, so
            // listeners already see it as true.
            RITAIPWRDPlatform.getInstance().sync = true;
            if (zenriZaPwrdPayCallBack != null) {
                zenriZaPwrdPayCallBack.paySuccess();
            }
            if (zenriZaPwrdInterfaceCallBack != null) {
                zenriZaPwrdInterfaceCallBack.paySuccess();
            }
            EventBus.getDefault().post(new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_SUCCESS));

        } else if (type == 10010) {
            RITAIPWRDPlatform.getInstance().sync = true;
            if (zenriZaPwrdPayCallBack != null) {
                zenriZaPwrdPayCallBack.parError();
            }
            if (zenriZaPwrdInterfaceCallBack != null) {
                zenriZaPwrdInterfaceCallBack.parError();
            }
            EventBus.getDefault().post(new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_FAIL));

        } else if (type == 10013) {
            RITAIPWRDPlatform.getInstance().sync = true;
            EventBus.getDefault().post(new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_FAIL));
            if (zenriZaPwrdPayCallBack != null) {
                zenriZaPwrdPayCallBack.payCancel();
            }
            if (zenriZaPwrdInterfaceCallBack != null) {
                zenriZaPwrdInterfaceCallBack.parError();
            }
        } else if (type == 80002) {
        }
    }

    public void accessSuccess(Context context) {
        // One shared map, Login=1, is sent to all three analytics calls under per-channel event
        // names.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("Login", 1);
        SignManager.getInstance().afEvent(context, "af_Login", eventMap);
        SignManager.getInstance().fbEvent(context, "fb_Login", eventMap);
        SignManager.getInstance().firebaseEvent(context,"ge_Login", eventMap);
        //登陆成功发送给websocket
        EventBus.getDefault().post(new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_STATE));
        LogUtil.debugLog("menuState = " + ZenrizaPwrdSharePreferencUtil.getMenuState(context));
        LogUtil.debugLog("dotView = " + (RITAIPWRDPlatform.getInstance().dot == null ? "null" : "助手不为空"));
        // Clears the first-login flag on the first successful pass; later calls find it already
        // false.
        if (ZenrizaPwrdSharePreferencUtil.getFirstLogin(context)) {
            ZenrizaPwrdSharePreferencUtil.setFirstLogin(context, false);
        }

        // playid starts as an empty string in ZenriZaPwrdUserInfo, so a login that never filled it
        // takes the failure path: broadcast 10001, then fastLoginFail on both login listeners.
        if (ZenriZaPwrdUserInfo.getIntantce().playid.length() <= 0) {
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 10001);
            context.sendBroadcast(intent);
            if (zenriZaPwrdInterfaceCallBack != null) {
                zenriZaPwrdInterfaceCallBack.fastLoginFail();
            }
            if (zenriZaPwrdLoginCallBack != null) {
                zenriZaPwrdLoginCallBack.fastLoginFail();
            }
        } else {
            LogUtil.debugLog("login error");

            sharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
            // The dialog path runs only for type "ge" while first_ge is still unset (default
            // true); the flag is committed synchronously before the dialog appears, so later
            // logins skip the dialog even if this one is interrupted.
            if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge") && sharedPreferences.getBoolean("first_ge", true)) {
                LogUtil.debugLog("login ge");

                sharedPreferences.edit().putBoolean("first_ge", false).commit();
                // On this path every success signal waits for the OK press, and because the dialog
                // cannot be cancelled, OK is the only way on.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                builder.setCancelable(false);
                builder.setTitle(ZenriZaPwrdResourceUtil.getString(context, "alert_title"));
                builder.setPositiveButton(ZenriZaPwrdResourceUtil.getString(context, "alert_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Steps run in order: savaRecoverPictrue, broadcast 10011, both
                        // fastLoginSuccess calls, then the socket-connect event; an exception in
                        // any step skips the rest without a report.
                        try {
                            if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                                AssistManager.getInstance().savaRecoverPictrue(context, false);

                            }
                            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                            intent.putExtra("type", 10011);
                            context.sendBroadcast(intent);
                            if (zenriZaPwrdInterfaceCallBack != null) {
                                zenriZaPwrdInterfaceCallBack.fastLoginSuccess();
                            }
                            if (zenriZaPwrdLoginCallBack != null) {
                                zenriZaPwrdLoginCallBack.fastLoginSuccess();
                            }
                            EventBus.getDefault().post(new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_SOCKET_CONNECT));
                        }catch (Exception e){

                        }
                    }
                });
                builder.setMessage(ZenriZaPwrdResourceUtil.getString(context, "gesture_waring"));
                builder.show();
            } else {
                LogUtil.debugLog("login other");

                LogUtil.debugLog("zenriZaPwrdInterfaceCallBack=" + zenriZaPwrdInterfaceCallBack);
                LogUtil.debugLog("zenriZaPwrdLoginCallBack=" + zenriZaPwrdLoginCallBack);
                // Without the dialog, listeners are told first and the 10011 broadcast follows; no
                // socket-connect event is posted on this path.
                if (zenriZaPwrdInterfaceCallBack != null) {
                    zenriZaPwrdInterfaceCallBack.fastLoginSuccess();
                }
                if (zenriZaPwrdLoginCallBack != null) {
                    zenriZaPwrdLoginCallBack.fastLoginSuccess();
                }
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10011);
                context.sendBroadcast(intent);
            }
        }
    }
}
