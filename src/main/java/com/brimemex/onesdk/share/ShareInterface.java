package com.brimemex.onesdk.share;

import android.content.Context;

/**
 * Share实现类基础定义
 */
public interface ShareInterface {


    /**
     * 初始化
     * @param context
     */
     void initShareSDK(Context context , String appId, String appKey);


    /**
     * 分享
     * @param shareParams
     */
     void share(ShareParams shareParams);
}
