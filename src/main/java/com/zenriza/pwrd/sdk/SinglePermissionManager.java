/*
 * Runs a runtime request for one Android permission at a time. A caller passes the permission, an
 * optional explanation tip, a failure text and a callback to initPermission. That method either
 * reports success at once, shows an explanation dialog first, or calls requestPermissions
 * directly. The host Activity must forward its permission results to onRequestPermissionsResult,
 * which reports success or passes to showFailDialog to offer a retry, the app's settings screen,
 * or a failure report. A state flag saved in shared preferences records whether the permission was
 * last seen granted. The isShowOne and isShowTwo flags keep dialogs from stacking, and since
 * getInstance hands out one shared object, each call replaces the stored permission, texts and
 * callback.
 */
package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

public final class SinglePermissionManager {
    /**
     * Request code used by every requestPermissions call in this class; onRequestPermissionsResult
     * ignores results that carry any other code.
     */
    public int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 111;//申请的请求码
    /**
     * Checked only by onRequestSaveRecoverImgPermissionsResult; no request in this class is issued
     * with it.
     */
    public int ONLY_REQUEST_SDCARD = 113;

    static SinglePermissionManager manager;

    /**
     * Creates the instance lazily inside a class lock, so concurrent first calls share one object
     * and all of its mutable state.
     */
    public static SinglePermissionManager getInstance() {
        synchronized (SocketManager.class) {
            if (manager != null) {
                return manager;
            }
            manager = new SinglePermissionManager();
            return manager;
        }

    }


    /**
     * Kept after initPermission returns because the retry buttons in showFailDialog and the result
     * log lines read it later.
     */
    private String permission;
    public String request;
    /**
     * Set only by the six-argument initPermission; when null or empty, showFailDialog shows the
     * result text instead of a go-to-settings dialog.
     */
    private String foreverRefuseTip;
    public int tag;
    public String result;
    private String unusedText;
    /**
     * Replaced on each initPermission call; fail receives the flag telling whether the system will
     * no longer show its own request dialog.
     */
    public ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack permissionCallback;

    /**
     * Becomes true once the user accepts the explanation dialog, and while true, tip-driven calls
     * show nothing; only buttons in showFailDialog reset it.
     */
    public boolean isShowOne = false;
    /**
     * True while a failure dialog is open; initPermission stores its arguments and then returns
     * early instead of starting a second flow.
     */
    public boolean isShowTwo = false;
    private int time = 0;
    /**
     * Set by onRequestPermissionsResult and used to choose the failure dialog variant.
     */
    private boolean isGouXuan;
    public boolean isClose = false;
    private int num = 0;

    /**
     * Stores the permanent-refusal tip before the main flow runs, so it is in place by the time a
     * denial reaches showFailDialog.
     */
    public void initPermission(final Context context, String permission, String tip, String result, String foreverRefuseTip, ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack permissionCallback) {
        this.foreverRefuseTip = foreverRefuseTip;
        initPermission(context, permission, tip, result, permissionCallback);
    }


    /**
     * With a tip and a saved granted state, it rechecks the permission. With a tip and no saved
     * state, it shows the explanation dialog unless isShowOne is set. With no tip, it requests at
     * once. Every path that finds the permission held calls success and saves the granted state.
     */
    public void initPermission(final Context context, String permission, final String tip, String result, final ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack permissionCallback) {
        Log.e("==initPermissions==", Build.VERSION.SDK_INT + "" + isShowOne + isShowTwo);
        // Saves the first non-null tip only when preferences hold none, so later tips never
        // overwrite it.
        if (ZenrizaPwrdSharePreferencUtil.getPerString(context) == null && tip != null) {
            ZenrizaPwrdSharePreferencUtil.setPerString(context, tip);
        }
        this.permission = permission;
        this.request = tip;
        this.result = result;
        this.permissionCallback = permissionCallback;
        // Arguments are stored before this check so that a retry from the open failure dialog uses
        // the latest permission and callback.
        if (isShowTwo) {
            return;
        }
        if (!TextUtils.isEmpty(tip)) {
            if (ZenrizaPwrdSharePreferencUtil.getPerState(context)) {
                // Example: the state was saved true but the user later revoked the permission; the
                // state is cleared and the recursive call takes the other branch, showing the
                // explanation dialog again.
                if (needPermission(context, permission)) {

                    ZenrizaPwrdSharePreferencUtil.setPerState(context, false);
                    initPermission(context, permission, tip, result, permissionCallback);

                } else {
                    this.permissionCallback.success();
                    ZenrizaPwrdSharePreferencUtil.setPerState(context, true);
                }
                return;
            } else {
                if (!isShowOne) {
                    // Cancel does nothing, so no callback fires and isShowOne stays false, which
                    // lets the next call show this dialog again.
                    AlertDialogUtil.showSingleAlert(context, tip, new AlertDialogUtil.AlertListener() {
                        @Override
                        public void onClickOKButton() {
                            isShowOne = true;
                            // Checked again at click time rather than only before showing, so a
                            // permission already held yields success without a system prompt.
                            if (!needPermission(context, permission)) {
                                permissionCallback.success();
                                ZenrizaPwrdSharePreferencUtil.setPerState(context, true);
                                return;
                            }
                            ((Activity) context).requestPermissions(new String[]{permission},
                                    WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                        }

                        @Override
                        public void onClickCancleButton() {

                        }
                    });
                }
                return;
            }
        } else {
            // Without a tip there is no explanation dialog; the state is cleared first so that a
            // later grant in onRequestPermissionsResult sets it back.
            if (needPermission(context, permission)) {
                ZenrizaPwrdSharePreferencUtil.setPerState(context, false);
                ((Activity) context).requestPermissions(new String[]{permission},
                        WRITE_EXTERNAL_STORAGE_REQUEST_CODE);

                return;
            } else {

                this.permissionCallback.success();
                ZenrizaPwrdSharePreferencUtil.setPerState(context, true);
            }
        }

    }

    /**
     * Below API 23 permissions are granted at install, so this returns false there; otherwise it
     * returns true only when checkSelfPermission reports the permission not granted.
     */
    public boolean needPermission(Context act, String p) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (act.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * The flag is reset on every call so that a stale value from an earlier denial cannot choose
     * the dialog.
     */
    public void onRequestPermissionsResult(final Context context, int requestCode, String[] permissions, int[] grantResults) {
        isGouXuan = false;
        num++;
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            LogUtil.debugLog("request permission result");
            ZenrizaPwrdSharePreferencUtil.setIsFirstResult(context, false);
            // Success needs exactly one entry that is granted; an empty result array, which
            // Android gives when the request is interrupted, is treated as a denial.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.debugLog("request permission success : " + permission);
                permissionCallback.success();
                ZenrizaPwrdSharePreferencUtil.setPerState(context, true);
            } else {
                ZenrizaPwrdSharePreferencUtil.setPerState(context, false);
                LogUtil.debugLog("request permission fail :" + permission);
                if (permissions.length > 0) {
                    // After a denial, false here means the system will not show its request dialog
                    // again, so only the settings screen can grant the permission; that sets the
                    // flag to true.
                    if (!((Activity) context).shouldShowRequestPermissionRationale(permissions[0])) {
                        Log.e("zenriza_sdk", "this permission is select don't tip " + permissions[0]);
                        isGouXuan = true;

                    } else {
                        isGouXuan = false;
                        Log.e("zenriza_sdk", "this permission isn't select don't tip " + permissions[0]);
                    }
                } else {
                    isGouXuan = false;
                    Log.e("zenriza_sdk", "边界越界异常");
                }
                showFailDialog(context, isGouXuan);
            }
        }
    }

    /**
     * Picks one of four dialogs from whether a refusal tip exists and flag. When flag is false,
     * the dialog re-requests on OK and reports failure on cancel. When flag is true and a tip
     * exists, it reports failure on either button and opens settings on OK. When flag is true and
     * there is no tip, a single-button dialog reports failure.
     */
    public void showFailDialog(final Context context, final boolean flag) {
        if (!TextUtils.isEmpty(foreverRefuseTip)) {
            if (!flag) {
                // Set before the dialog shows so that initPermission calls made while it is open
                // return early; every button clears both flags.
                isShowTwo = true;
                AlertDialogUtil.showPermissionSetAlert(context, result, ZenriZaPwrdResourceUtil.getString(context, "au_network_error_reload") + "", new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        isShowTwo = false;
                        isShowOne = false;
                        ((Activity) context).requestPermissions(new String[]{permission},
                                WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    }

                    @Override
                    public void onClickCancleButton() {
                        isShowTwo = false;
                        isShowOne = false;
                        // Failure is sent to SignManager before the caller's callback runs.
                        SignManager.getInstance().signPermission(context, "permissionfail");
                        permissionCallback.fail(flag);
                    }
                });
            } else {
                isShowTwo = true;
                AlertDialogUtil.showPermissionSetAlert(context, foreverRefuseTip, ZenriZaPwrdResourceUtil.getString(context, "au_network_error_goto_setup") + "", new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        isShowTwo = false;
                        isShowOne = false;
                        // Failure is reported before settings open, so the callback fires even if
                        // the user grants the permission there; this class does not observe that
                        // later change.
                        SignManager.getInstance().signPermission(context, "permissionfail");
                        permissionCallback.fail(flag);
                        // Opens the system details page for this app's own package, where the user
                        // can switch the permission on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + context.getPackageName());
                        intent.setData(uri);
                        ((Activity) context).startActivity(intent);
                    }

                    @Override
                    public void onClickCancleButton() {
                        isShowTwo = false;
                        isShowOne = false;
                        SignManager.getInstance().signPermission(context, "permissionfail");
                        permissionCallback.fail(flag);
                    }
                });
            }
        } else {
            if (!flag) {
                isShowTwo = true;
                AlertDialogUtil.showPermissionSetAlert(context, result, ZenriZaPwrdResourceUtil.getString(context, "au_network_error_reload") + "", new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        isShowTwo = false;
                        isShowOne = false;
                        ((Activity) context).requestPermissions(new String[]{permission},
                                WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    }

                    @Override
                    public void onClickCancleButton() {
                        isShowTwo = false;
                        isShowOne = false;
                        SignManager.getInstance().signPermission(context, "permissionfail");
                        permissionCallback.fail(flag);
                    }
                });
            } else {
                isShowTwo = true;
                AlertDialogUtil.showSingleAlert(context, result, new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        isShowTwo = false;
                        isShowOne = false;
                        SignManager.getInstance().signPermission(context, "permissionfail");
                        permissionCallback.fail(flag);
                    }

                    // showSingleAlert has only OK and cannot be cancelled, so this never runs.
                    @Override
                    public void onClickCancleButton() {

                    }
                });
            }
        }
    }

    /**
     * Returns true for any other request code, so unrelated results do not read as denials; for
     * ONLY_REQUEST_SDCARD it returns true only for exactly one granted entry.
     */
    public boolean onRequestSaveRecoverImgPermissionsResult(final Context context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ONLY_REQUEST_SDCARD) {
            LogUtil.debugLog("\u7487\u950b\u7730\u9357\u66e0\u5aedsd\u9357\u2103\u6f48\u95c4\u612e\u6b91\u7f01\u64b4\u7049\u6fb6\u52ed\u608a");

            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

}
