package com.brimemex.onesdk.share;

/**
 * 分享形态
 */
public enum ShareType {
    /**
     * Not used by ShareParams, which stores the SHARE_WAY_* integers.
     */
    Text, //文字
    Image, //图片
    Link, //网页
}
