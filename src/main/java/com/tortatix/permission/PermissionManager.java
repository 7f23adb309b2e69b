/*
 * Runs one runtime-permission request flow at a time for an Activity or Fragment host, showing
 * explanatory dialogs and reporting the outcome through PermissionCallbacks. initPermissions sorts
 * the requested permissions into granted and denied lists, then either reports at once or shows
 * the first dialog, whose button asks the system for the denied ones. The host must forward its
 * permission results to onRequestPermissionsResult, which moves entries between three lists and
 * then shows the retry dialog, shows the permanently-denied dialog or reports. After the settings
 * page is opened, onSettingRequestPermissionsResult, called from onResume, rechecks what is still
 * missing.
 */
package com.tortatix.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 1、Activity onCreate()中初始化PermissionManager
 * 2、Android6.0之后在onRequestPermissionsResult()中调用permissionManager.onRequestPermissionsResult()
 * 3、在onResume()中调用permissionManager.onSettingRequestPermissionsResult()来处理从设置页面回来后的逻辑
 * */
public class PermissionManager 
{
    /**
     * Either the Activity or the Fragment given to a constructor; permission requests and
     * rationale checks are dispatched on its runtime type.
     */
    private Object host;
    /**
     * Captured once at construction, so for a Fragment it is whatever getActivity() returns at
     * that moment and the fragment should already be attached.
     */
    private Context context;
    PermissionCallbacks callbacks;

    /**
     * The three lists partition the requested permissions: entries start in granted or denied and
     * only ever move out of denied, or from permanently denied to granted after the settings page,
     * so every entry is a key of descriptions and its text lookup finds a value.
     */
    private List<String> grantedPermissions;
    private List<String> deniedPermissions;
    private List<String> permanentlyDeniedPermissions;

    private int requestCode;
    private boolean showSettingAction;
    /**
     * Starts true so the first initPermissions is accepted; each path that ends a flow sets it
     * back to true.
     */
    private boolean requestFinished = true;
    /**
     * Set only when the settings page is opened, so onResume calls made at other times do nothing.
     */
    private boolean waitingSettingsResult;

    /**
     * Maps each permission name to its user-facing text; insertion order fixes both the request
     * order and the order of names in dialog messages.
     */
    private LinkedHashMap<String, String> descriptions;
    /**
     * Indexed messages: 0 for the first dialog, 1 for retry and 2 for permanently denied.
     */
    private String[] tips;

    /**
     * Receives the three lists once per finished flow; they are the manager's own list objects,
     * and the next initPermissions replaces them with new ones.
     */
    public interface PermissionCallbacks 
    {

        /**
         * @param permanentlyDenied 若不为空。则需要提供一个入口，引导用户到系统设置界面开启权限（可以是某个Button）
         * */
        void onPermissionResult(int requestCode, List<String> granted, List<String> denied,
                List<String> permanentlyDenied);
    }

    public PermissionManager(Activity activity) 
    {
        this.host = activity;
        this.context = activity;
    }

    public PermissionManager(Fragment fragment) 
    {
        this.host = fragment;
        this.context = fragment.getActivity();
    }

    /**
     * Like the four-argument form but first sets whether the permanently-denied dialog offers a
     * settings button; the flag stays set for later flows that use the other form.
     */
    public void initPermissions(int requestCode, boolean showSettingAction, String[] tips,
            LinkedHashMap<String, String> permissions, PermissionCallbacks callbacks) 
    {
        this.showSettingAction = showSettingAction;
        initPermissions(requestCode, tips, permissions, callbacks);
    }

    public void initPermissions(int requestCode, String[] tips,
            LinkedHashMap<String, String> permissions, PermissionCallbacks callbacks) 
    {

        // Checked before the busy test, so a wrong-sized array throws even while a flow is
        // running.
        if (tips.length != 3) 
        {
            throw new IllegalArgumentException(
                    "参数错误：传入的解释语句字符串数组长度应为3，分别对应第一次提示、重试提示和永久拒绝提示");
        }
        if (!requestFinished) 
        {
            // 之前的权限流程尚未结束，返回
            Toast.makeText(context, "之前的权限流程尚未结束，不能进行新的申请", Toast.LENGTH_SHORT).show();
            return;
        }
        // Claimed before the permission check so a second call during the dialogs is turned away;
        // the all-granted branch releases it at once.
        requestFinished = false;
        this.requestCode = requestCode;
        this.tips = tips;
        this.callbacks = callbacks;
        this.descriptions = permissions;

        // Fresh lists for each flow; hasPermissions fills them.
        grantedPermissions = new ArrayList<>();
        deniedPermissions = new ArrayList<>();
        permanentlyDeniedPermissions = new ArrayList<>();
        // Example: on API 23+ with CAMERA granted and LOCATION not, granted=[CAMERA],
        // denied=[LOCATION], and the first dialog lists only LOCATION's text.
        if (hasPermissions(context, descriptions)) 
        { // 已获取必需的所有权限
            requestFinished = true;
            this.callbacks.onPermissionResult(this.requestCode, grantedPermissions, deniedPermissions,
                    permanentlyDeniedPermissions);
        } 
        else
        {
            showFirstTipsDialog(context);
        }
    }

    /**
     * 在宿主的 OnRequestPermissionsResult 中调用
     * */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) 
    {
        // Results for other request codes, and any result outside a running flow, are ignored, so the
        // host can forward every result here.
        if (requestCode != this.requestCode || requestFinished) 
        {
            return;
        }
        String permission;
        for (int i = 0; i < permissions.length; i++) 
        {
            permission = permissions[i];
            // A grant counts only for a permission still waiting in denied; a repeated or
            // unexpected grant is logged and ignored.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) 
            { // 授权
                if (!grantedPermissions.contains(permission) && deniedPermissions.contains(permission)) 
                {
                    grantedPermissions.add(permission);
                    deniedPermissions.remove(permission);
                } 
                else 
                {
                    Log.e(PermissionManager.PERMISSION_MANAGER_TAG, "onRequestPermissionsResult:::ERROR");
                }
            } 
            else
            {
            	// A refusal with no rationale to show is treated as permanent and moved out of
            	// denied; a refusal that still allows a rationale stays in denied for the retry
            	// dialog.
            	if (isPermanentlyDenied(host, permission)) 
            	{
                    if (!permanentlyDeniedPermissions.contains(permission) &&  deniedPermissions.contains(permission))
                	{
                        Log.d(PermissionManager.PERMISSION_MANAGER_TAG, "永久拒绝：" + permission);
                        permanentlyDeniedPermissions.add(permission);
                        deniedPermissions.remove(permission);
                    }
                }
            }
        }
        // Retryable refusals come first, then permanent ones, then success. For example, one
        // retryable and one permanent refusal shows the retry dialog, which lists both, and its
        // retry asks only for the retryable one.
        if (deniedPermissions.size() != 0) 
        {// 有必须的权限被拒绝，显示重试对话框
            showRetryDialog(context);
        } 
        else if (permanentlyDeniedPermissions.size() != 0) 
        {// 有权限被永久拒绝
            showPermanentlyDeniedDialog(context, permanentlyDeniedPermissions);
        } 
        else if (grantedPermissions.size() != 0) 
        {
            // Reached only when both refusal lists are empty.
            requestFinished = true;
            callbacks.onPermissionResult(this.requestCode, grantedPermissions, deniedPermissions,
                    permanentlyDeniedPermissions);
        }
    }

    /**
     * 在宿主的 onResume() 中调用
     * Android 6.0及以上从设置页面回来后获取权限
     * */
    public void onSettingRequestPermissionsResult() 
    {
        // Runs once per visit to settings: the flag is cleared at the end, and only the settings
        // button sets it again.
        if (waitingSettingsResult) 
        {
            boolean needShowPermanentlyDeniedDialog = false;
            // Removing through the iterator lets permissions granted in settings move to granted
            // while the list is being walked.
            Iterator<String> iterator = permanentlyDeniedPermissions.iterator();
            while (iterator.hasNext()) 
            {
                String permission = iterator.next();
                if (checkPermissionState(context, permission) == PackageManager.PERMISSION_GRANTED) 
                {//用户从系统设置界面赋予权限
                    grantedPermissions.add(permission);
                    iterator.remove();
                } 
                else 
                {
                    needShowPermanentlyDeniedDialog = true;
                }
            }
            // If any permission is still missing, the dialog appears again listing only those
            // left; otherwise the callback reports with an empty permanently-denied list.
            if (needShowPermanentlyDeniedDialog) 
            {//仍旧权限不足
                showPermanentlyDeniedDialog(context, permanentlyDeniedPermissions);
            } 
            else 
            {
                callbacks.onPermissionResult(requestCode, grantedPermissions, deniedPermissions,
                        permanentlyDeniedPermissions);
            }
            // Cleared after the dialog is shown, which does not block, so the next settings click
            // sets it again.
            waitingSettingsResult = false;
        }
    }

    private static final String PERMISSION_MANAGER_TAG = "PermissionManager";

    /**
     * Uses this process's own pid and uid, giving this app's grant state on any API level.
     */
    private int checkPermissionState(Context context, String permission) 
    {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }

    /**
     * 比较从传入的Map所获取的必须的权限与已经授予的权限
     *
     * @return 所需权限有无被授予
     */
    private boolean hasPermissions(Context context, LinkedHashMap<String, String> permissions) 
    {
        // Only the keys matter here; the values are used only for dialog text.
        List<String> needRequests = new ArrayList<>();
        for (Map.Entry<String, String> entry : permissions.entrySet()) 
        {
            needRequests.add(entry.getKey());
        }
        // Below API 23 permissions are granted at install, so all of them count as granted and the
        // flow ends at once without dialogs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) // Android 6.0以下直接获得授权
        {
            Log.d(PERMISSION_MANAGER_TAG, "hasPermissions: API version < M, returning true by default");
            grantedPermissions.addAll(needRequests);
            return true;
        }
        // Android 6.0及以上版本
        boolean checkGrant = false;
        int denyNum = 0;
        for (String permission : needRequests) 
        {
            // 比较并获取上下文中已经授予的权限和所需权限的不同
            checkGrant = checkPermissionState(context, permission) == PackageManager.PERMISSION_GRANTED;
            Log.d(PERMISSION_MANAGER_TAG, "权限 " + permission + (checkGrant ? "已授权" : "无权限"));
            if (checkGrant) 
            {
                // 已授权，记录
                if (!grantedPermissions.contains(permission)) 
                {
                    grantedPermissions.add(permission);
                }
            } 
            else 
            {
                // 未授权，记录
                denyNum++;
                if (!deniedPermissions.contains(permission)) 
                {
                	deniedPermissions.add(permission);
                }
            }
        }
        // True only when no requested permission was found missing; an empty map also gives true.
        return denyNum == 0;// 所有权限都应该授予
    }

    /**
     * @return true，表示权限被永久拒绝给予
     */
    private boolean isPermanentlyDenied(Object host, String permission) 
    {
        // 在 Android 6.0 以下，shouldShowRationale() 直接返回 false
        return !shouldShowRationale(host, permission);
    }

    /**
     * Below API 23 it returns false, so any refusal there would count as permanent. Any host that
     * is not an Activity is cast to Fragment, which holds because the constructors accept only
     * these two types.
     */
    private boolean shouldShowRationale(Object host, String permission) 
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 
        {
            return false;
        } 
        else if (host instanceof Activity) 
        {
            return ((Activity) host).shouldShowRequestPermissionRationale(permission);
        } 
        else 
        {
            return ((Fragment) host).shouldShowRequestPermissionRationale(permission);
        }
    }

    /**
     * 实现对Activity 和 Fragment 的兼容
     * Activity，调用 activity.requestPermissions()
     * Fragment，调用 fragment.requestPermissions()
     */
    private void requestPermissions(Object host, List<String> permissions) 
    {
        // Copies the list at click time, so the request covers whatever denied holds then.
        String[] array = new String[permissions.size()];
        permissions.toArray(array);
        requestRuntimePermissions(host, array, requestCode);// 实现对Activity 和 Fragment 的兼容
    }

    private void requestRuntimePermissions(Object host, String[] permissions, int requestCode) 
    {
        // Below API 23 nothing is requested and no result arrives; hasPermissions has already
        // ended the flow on those versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) 
        {
            return;
        }
        if (host instanceof Activity) 
        {
            ((Activity) host).requestPermissions(permissions, requestCode);
        } 
        else if (host instanceof Fragment) 
        {
            ((Fragment) host).requestPermissions(permissions, requestCode);
        }
    }

    /**
     * Builds tips[0] followed by each denied permission's text in bold: tips[0]="Need" and the
     * description "Camera" give "Need: <b>Camera</b> ". Descriptions are inserted unescaped, so
     * any markup in them is rendered, and the dialog cannot be cancelled, so its button is the
     * only way on.
     */
    private void showFirstTipsDialog(Context context) 
    {
        StringBuilder message = new StringBuilder(tips[0] + ":");
        for (int i = 0; i < deniedPermissions.size(); i++) 
        {
            message.append(" <b>" + descriptions.get(deniedPermissions.get(i)) + "</b> ");
        }
        Log.d(PERMISSION_MANAGER_TAG, "First Tips:\n" + message);
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(Html.fromHtml(message.toString()))
                .setCancelable(false)
                .setPositiveButton(getLocalizedString("perm_confirm"), new DialogInterface.OnClickListener() 
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        requestPermissions(host, deniedPermissions);// 第一次申请权限
                    }
                }).create().show();
    }

    /**
     * With showSettingAction the button opens the app's settings page and the result arrives later
     * through onSettingRequestPermissionsResult; without it the button ends the flow and reports
     * at once. The two builders differ only in button text and action.
     */
    private void showPermanentlyDeniedDialog(Context context, final List<String> permanentlyDenied) 
    {
        StringBuilder message = new StringBuilder(tips[2] + ":");
        for (int i = 0; i < permanentlyDenied.size(); i++) 
        {
            String description = descriptions.get(permanentlyDenied.get(i));
            message.append(" <b>" + description + "</b> ");
        }
        Log.d(PERMISSION_MANAGER_TAG, "PermanentlyDenied Tips:\n" + message);
        (showSettingAction ? (new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(getLocalizedString("perm_warn"))
                .setCancelable(false)
                .setMessage(Html.fromHtml(message.toString()))
                .setPositiveButton(getLocalizedString("perm_setting"), new DialogInterface.OnClickListener() 
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        // The flow counts as finished before settings opens, yet the settings
                        // check later still reports through the stored callbacks.
                        requestFinished = true;
                        openAppSettings();
                    }
                })) : new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle(getLocalizedString("perm_warn"))
                .setCancelable(false)
                .setMessage(Html.fromHtml(message.toString()))
                .setPositiveButton(getLocalizedString("perm_confirm"), new DialogInterface.OnClickListener() 
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        requestFinished = true;
                        callbacks.onPermissionResult(requestCode, grantedPermissions, deniedPermissions,
                                permanentlyDenied);
                    }
                })).create().show();
    }

    private void showRetryDialog(Context context) 
    {
        // The message lists both retryable and permanently refused permissions, but the retry
        // button asks again only for the denied ones.
        StringBuilder message = new StringBuilder(tips[1] + ":");
        for (int i = 0; i < deniedPermissions.size(); i++) 
        {
            String description = descriptions
                    .get(deniedPermissions.get(i));
            message.append(" <b>" + description + "</b> ");
        }
        for (int i = 0; i < permanentlyDeniedPermissions.size(); i++) 
        {
            String description = descriptions
                    .get(permanentlyDeniedPermissions.get(i));
            message.append(" <b>" + description + "</b> ");
        }
        Log.d(PERMISSION_MANAGER_TAG, "Retry Tips:\n" + message);
        new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(Html.fromHtml(message.toString()))
                .setCancelable(false)
                .setPositiveButton(getLocalizedString("perm_retry"), new DialogInterface.OnClickListener() 
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        requestPermissions(host, deniedPermissions);// 重试申请被拒绝的权限
                    }
                }).setNegativeButton(getLocalizedString("perm_cancel"), new DialogInterface.OnClickListener() 
        {

            @Override
            public void onClick(DialogInterface dialog, int which) 
            {
                // Cancelling ends the flow and reports whatever is still refused.
                requestFinished = true;
                callbacks.onPermissionResult(requestCode, grantedPermissions, deniedPermissions,
                        permanentlyDeniedPermissions);
            }
        }).create().show();
    }

    /**
     * 打开本应用的系统设置详情页
     */
    private void openAppSettings() 
    {
        // Set before leaving so the next onResume knows to recheck the permanently denied
        // permissions.
        waitingSettingsResult = true;
        // The package: URI points at this app's own details page.
        Uri packageURI = Uri.parse("package:" + context.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        context.startActivity(intent);
    }

    private int getResourceId(String name, String type) 
    {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Looks the string up by name in the app's package, so the app must define perm_confirm,
     * perm_warn, perm_setting, perm_retry and perm_cancel. getIdentifier returns 0 for a missing
     * name, and getString(0) then throws Resources.NotFoundException.
     */
    private String getLocalizedString(String name) 
    {
        return context.getResources().getString(getResourceId(name, "string"));
    }
}
