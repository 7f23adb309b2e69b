package com.brimemex.onesdk.share;

/**
 * 分享平台
 */
public enum SharePlatform {
    /**
     * Target platform passed to ShareParams.Builder.
     */
    SinaWeibo, //新浪微博
    WechatFriend, //微信好友
    WechatMoment, //微信朋友圈
}
