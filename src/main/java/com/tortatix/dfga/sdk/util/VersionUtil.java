/*
 * True on API level 11 (Honeycomb) and later; TaskExecutor uses it to choose executeOnExecutor.
 */
package com.tortatix.dfga.sdk.util;

import android.os.Build;

/**
 * 根据版本号兼容方法实现
 */
public final class VersionUtil {
    /**
     * 3.0之后的所有版本
     *
     * @return 是否是3.0之后的现在
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
