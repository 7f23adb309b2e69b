package com.brimemex.onesdk.onesdkcore.config;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A channel's config: its "init", "login" and "pay" sections, each a set of named values.
 */
public class ConfigReader extends ConfigParser {
    private final HashMap<String, Param> mInitConfig = new HashMap<>();
    private final HashMap<String, Param> mLoginConfig = new HashMap<>();
    private final HashMap<String, Param> mPayConfig = new HashMap<>();

    public ConfigReader(Context context) {
        super(context);
    }

    /** The channel's config needs neither the app key nor the channel version. */
    public void setBasic(String appKey, String channelVersion) {
    }

    @Override
    protected HashMap<String, Param> readParams(JSONObject jsonObject) throws JSONException {
        HashMap<String, Param> all = new HashMap<>();
        readSection(jsonObject.optJSONObject("init"), mInitConfig, all);
        readSection(jsonObject.optJSONObject("login"), mLoginConfig, all);
        readSection(jsonObject.optJSONObject("pay"), mPayConfig, all);
        return all;
    }

    private void readSection(JSONObject section, HashMap<String, Param> into, HashMap<String, Param> all)
            throws JSONException {
        if (section == null) {
            return;
        }
        for (Iterator<String> keys = section.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Param<String> param = new Param<>(key, section.getString(key), true);
            into.put(key, param);
            all.put(key, param);
        }
    }

    public HashMap<String, Param> getInitConfig() {
        return mInitConfig;
    }

    public HashMap<String, Param> getLoginConfig() {
        return mLoginConfig;
    }

    public HashMap<String, Param> getPayConfig() {
        return mPayConfig;
    }
}
