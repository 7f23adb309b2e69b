package com.brimemex.onesdk.push;

import android.content.Context;

import com.tortatix.sdk.core.Proguard;

import java.util.ArrayList;

/**
 * IOneSDKPush 请在 {@link #init} 后, 才能调用后续的方法
 */
public interface IOneSDKPush extends Proguard {

    /**
     * 设置监听器
     *
     * @param listener 推送的监听器
     */
    void setListener(IPushCallBack listener);

    /**
     * 初始化
     *
     * @param context context
     * @param appid   注册的appid
     * @param appkey  注册的appkey
     * @param debug   是否开启调试模式
     */
    void init(Context context, String appid, String appkey, boolean debug);

    /**
     * 获取唯一标识
     *
     * @param context context
     * @return 唯一标识
     */
    String getUniqueId(Context context);

    /**
     * 开启推送
     */
    void openPush();

    /**
     * 设置别名
     *
     * @param name 别名
     */
    void setAlias(String name);

    /**
     * 删除别名
     */
    void delAlias(String name);

    /**
     * 添加标签
     *
     * @param tags 标签
     */
    void setTags(ArrayList<String> tags);

    /**
     * 删除标签
     *
     * @param tags 标签
     */
    void delTags(ArrayList<String> tags);

    /**
     * 关闭推送
     */
    void closePush();


}
