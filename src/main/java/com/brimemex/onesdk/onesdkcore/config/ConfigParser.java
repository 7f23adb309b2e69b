/*
 * Loads a named asset file, decrypts its text and parses it as JSON, then hands the JSON object to
 * a subclass's readParams and keeps the returned map. readConfigFileName drives the chain
 * readFile, readConfig, decodeFromString, readParams. getParams returns null until that call has
 * stored a map.
 */
package com.brimemex.onesdk.onesdkcore.config;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.CryptoUtil;
import com.brimemex.onesdk.onesdkcore.util.IOUtils;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @brief 配置文件解析
 */
public abstract class ConfigParser implements IProguard {
    private static final String TAG = "ConfigParser";
    // store param
    private HashMap<String, Param> mParams;

    private Context mContext;

    public ConfigParser(Context context) {
        mContext = context;
    }

    /**
     * @brief 解码
     */
    private String decodeFromString(String str) {
        // 取AppKey的末16位用于解密
        String KEY = OneSDKCore.getInstance().getAppKey();
        // Takes the last 16 characters of the app key as the IV; a 32-character key gives
        // characters 16 to 31, and a key shorter than 16 makes substring throw.
        String iv = KEY.substring(KEY.length() - 16, KEY.length());
        byte[] encrypted = CryptoUtil.decode(str);
        byte[] original = CryptoUtil.decrypt(encrypted, iv);
        // Builds the string with the platform default charset.
        return new String(original);
    }

    private void readConfig(String context) throws JSONException {
        // readFile returns null when the asset cannot be opened, so a missing file stops here and
        // leaves mParams as it was.
        if (TextUtils.isEmpty(context)) {
            LogUtil.d(TAG, "preDecode = NUll");
            return;
        }
        LogUtil.d(TAG, "File str: " + context);

        String decode = decodeFromString(context);
        LogUtil.d(TAG, "File raw: " + decode);
        // Malformed decrypted text throws JSONException, which reaches the caller of
        // readConfigFileName.
        JSONObject object = new JSONObject(decode);
        mParams = readParams(object);
    }

    /**
     * Subclasses map the decrypted JSON to named Param entries; the result becomes what getParams
     * returns.
     */
    protected abstract HashMap<String, Param> readParams(JSONObject jsonObject) throws JSONException;

    /**
     * @brief 读取配置文件
     */
    private String readFile(String name) {
        try {
            InputStream is = mContext.getAssets().open(name);
            return IOUtils.toStringFromStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @brief 获取参数
     */
    public HashMap<String, Param> getParams() {
        return mParams;
    }

    public void readConfigFileName(String fileName) throws JSONException {
        readConfig(readFile(fileName));
    }
}
