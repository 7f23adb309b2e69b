/*
 * Holds shared names for the push code: log tags, Intent extra keys, broadcast actions,
 * shared-preference names and timing values, plus a few mutable static settings. Most members are
 * compile-time string constants. PLATFORM_TYPE_ANDROID, NOTIFY_ICON_ID, SDK_TYPE_ONE and OFFLINE
 * are non-final statics, so any assignment to them is seen across the whole process. getResId
 * resolves a resource name to an ID at run time.
 */
package com.tortatix.push;

import android.content.Context;
import android.content.res.Resources;

public class Constants implements Proguard {

    // 推送客户端使用的平台标识
    public static int PLATFORM_TYPE_ANDROID = 1;

    // 开发用log标签
    public static final String LOG_TAG = "PERFECT_PUSH";
    public static final String LOG_TAG_XIAOMI = "XIAOMI_PUSH";

    /**
     * Prefixes a message with the Xiaomi tag, so "registered" becomes "XIAOMI_PUSH:registered".
     */
    public static String getMiPushLog(String log) 
    {
        return LOG_TAG_XIAOMI + ":" + log;
    }

    // Intent中携带的继任者包名
    public static final String INTENT_EXTRA_PUSH_SUCCESSOR_PACKAGE_NAME = "successorPackageName";

    // Intent中携带的宿主包名
    public static final String INTENT_EXTRA_PUSH_HOST_PACKAGE_NAME = "hostPackageName";

    public static final String INTENT_EXTRA_PUSH_PUSHMESSAGE = "intent_extra_push_pushmessage";//用于Intent传递推送消息

    /**
     * Extra keys are matched as exact strings, so the side that puts an extra and the side that
     * reads it must both use these constants; renaming a value breaks delivery between them.
     */
    public static final String INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_EXTRA = "extra";

    // 消息到达时从安卓系统通知跳转时Intent中所携带的消息id String类型
    public static final String INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_ID = "msgId";

    // 消息到达时从安卓系统通知跳转时Intent中所携带的消息bean
    public static final String INTENT_EXTRA_PUSH_ARRIVED_MESSAGE_BEAN = "message";

    // 推送服务进程名称
    public static final String PUSH_SERVICE_PROCESS_NAME = "com.perfect.push.service";

    // 推送服务启动Intent Action标识
    public static final String PUSH_HOST_SERVICE_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH";

    // 收到推送消息后发送的广播Intent Action标识，与宿主App名称存在关联关系
    public static final String PUSH_ARRIVED_BROADCAST_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH_ARRIVED";

    // 收到推送消息后其中需要弹出系统通知且包含extra时发送的广播Intent Action标识，与宿主App名称存在关联关系
    public static final String PUSH_ARRIVED_NOTIFY_EXTRA_BROADCAST_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH_ARRIVED_NOTIFY_EXTRA";

    // 推送通知点击后发送的广播Intent Action标识，与宿主App名称存在关联关系
    public static final String PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG = ".intent.action.PERFECT_PUSH_CLICKED";

    // 推送通知点击后发送的广播Intent Action标识，与宿主App名称存在关联关系（将由监听类接收，而非Receiver）
    public static final String PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER = ".intent.action.PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER";

    // 推送服务状态变化的广播Intent Action，与宿主App名称无关
    public static final String PUSH_STATUS_REFRESH_BROADCAST_INTENT_ACTION = "android.intent.action.PERFECT_PUSH_STATUS_REFRESH";
    /**
     * Like the refresh action, these carry the full android.intent.action prefix and have no
     * host-specific part, unlike the dot-prefixed flags above.
     */
    public static final String PUSH_STATUS_START_FAIL_BROADCAST_INTENT_ACTION = "android.intent.action.PERFECT_PUSH_STATUS_START_FAIL";
    public static final String PUSH_STATUS_START_SUCCESS_BROADCAST_INTENT_ACTION = "android.intent.action.PERFECT_PUSH_STATUS_START_SUCCESS";

    /**
     * These values equal the platform's own broadcast action strings, so filters that use them
     * receive the system broadcasts.
     */
    public static final String SYSTEM_PACKAGE_REMOVED_INTENT_ACTION = "android.intent.action.PACKAGE_REMOVED";

    public static final String SYSTEM_BOOT_COMPLETED_INTENT_ACTION = "android.intent.action.BOOT_COMPLETED";

    public static final String SYSTEM_POWER_CONNECTED_INTENT_ACTION = "android.intent.action.ACTION_POWER_CONNECTED";

    public static final String SYSTEM_POWER_DISCONNECTED_INTENT_ACTION = "android.intent.action.ACTION_POWER_DISCONNECTED";

    public static final String SYSTEM_SCREEN_ON_INTENT_ACTION = "android.intent.action.SCREEN_ON";

    public static final String SYSTEM_CONNECTIVITY_CHANGE_INTENT_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    public static final String SYSTEM_USER_PRESENT_INTENT_ACTION = "android.intent.action.USER_PRESENT"; // 用户解锁

    /**
     * 5 * 60 * 1000 evaluates to 300000; the int product fits without overflow before it is
     * widened to long.
     */
    public static final long RE_NOTICE_TIME = 5 * 60 * 1000;

    /**
     * 60 * 1000 evaluates to 60000.
     */
    public static final long RE_AUTH_TIME = 60 * 1000;

    // 此处为shared preference中存储数据的信息
    public static final String PREFERENCE_DATA = "push_preference_data";

    /**
     * Stored data is found by these exact strings, so changing a value, including the mix of
     * onepush_ and push_ prefixes, leaves previously saved data unread.
     */
    public static final String PREFERENCE_DEVICE_INFO = "onepush_preference_device_info";//存储设备相关信息
    public static final String PREFERENCE_DEVICE_MAC = "push_preference_device_mac";

    public static final String PREFERENCE_DEVICE_ID = "push_preference_device_id";

    public static final String PREFERENCE_DEVICE_ANDROID_ID = "push_preference_device_android_id";

    public static final String PREFERENCE_SYS_VERSION = "push_preference_sys_version";

    public static final String PREFERENCE_PACKAGE_NAME = "push_preference_package_name";

    public static final String PREFERENCE_DEVICE_NAME = "push_preference_device_name";

    public static final String PREFERENCE_RESOLUTION = "push_preference_resolution";

    public static final String PREFERENCE_SETTINGS = "onepush_preference_settings";

    public static final String PREFERENCE_APP_INFO = "onepush_preference_app_info";
    public static final String PREFERENCE_APP_ID = "push_preference_app_id";
    public static final String PREFERENCE_APP_KEY = "push_preference_app_key";

    // 实现推送服务的软件宿主包名
    public static final String PREFERENCE_KEY_HOST_APP_PACKAGE_NAME = "push_preference_host_package_name";

    // 继任者App包名
    public static final String PREFERENCE_KEY_SUCCESSOR_APP_PACKAGE_NAME = "push_preference_successor_package_name";

    // debug日志显示标识
    public final static String PREFERENCE_KEY_SHOW_DEBUG_LOG = "push_preference_show_debug_log";

    /**
     * Stays 0 until setPushNotifyIconDrawableID assigns it; 0 is also what getIdentifier returns
     * for a name that does not exist.
     */
    public static int NOTIFY_ICON_ID = 0;
    public final static String PREFERENCE_KEY_NOTIFY_ICON_ID = "push_preference_notify_icon";

    // SDK类型标示
    public static int SDK_TYPE_ONE = 1;

    /**
     * Non-final with no setter, so it changes only by direct assignment.
     */
    public static boolean OFFLINE = false;

    /**
     * 设置推送消息通知图标的资源ID
     * @param iconID        图标引用ID
     */
    public static void setPushNotifyIconDrawableID(int iconID) 
    {
        // Writes the shared static, so the last call wins for every reader of NOTIFY_ICON_ID.
        Constants.NOTIFY_ICON_ID = iconID;
    }

    /**
     * Searches the given context's own package and returns 0 when no resource with that name and
     * type exists, as for getResId(ctx, "perm_warn", "string") in an app without that string.
     */
    public static int getResId(Context context, String name, String type) 
    {
        Resources resources = context.getResources();
        String packageName = context.getPackageName();

        return resources.getIdentifier(name, type, packageName);
    }
}
