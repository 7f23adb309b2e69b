package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.constants.RunMode;

/**
 * 获取SDK配置完成回调
 */
public interface ConfigFinishedListener {
    /**
     * when config is finished.
     */
    public void onConfigFinished(Context context, int code, RunMode mode);
}
