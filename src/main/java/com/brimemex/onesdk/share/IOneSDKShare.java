package com.brimemex.onesdk.share;

/**
 * Share实现类基类
 */
public interface IOneSDKShare {
    /**
     * 分享方法
     * 此方法内部设置OneSDKShareAPI.IShareCallback回调
     * @param shareParams
     * @param shareCallback
     */
    void share(ShareParams shareParams, OneSDKShareAPI.IShareCallback shareCallback);
}
