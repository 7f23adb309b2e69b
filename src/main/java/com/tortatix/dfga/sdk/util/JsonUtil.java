/*
 * Converts between JSON and Java objects, using one shared Gson and, for HashMap, org.json. Empty
 * input, null objects and parse or serialization failures give null rather than exceptions.
 */
package com.tortatix.dfga.sdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Json 转换工具类
 *
 */
public final class JsonUtil {

    private static Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static JsonObject mapToJsonObject(final Map<String, String> map) {
        final JsonObject json = new JsonObject();
        // A null or empty map yields an empty object; each value is added as a string property.
        if (map != null && map.size() > 0) {
            for (final String key : map.keySet()) {
                json.addProperty(key, map.get(key));
            }
        }
        return json;
    }

    public static <T> T fromJson(String jsonString, TypeToken<T> type) {
        T t = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                t = gson.fromJson(jsonString, type.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return t;
    }

    public static <T> String toJson(T t, Type type) {
        String json = null;
        if (t != null) {
            try {
                json = gson.toJson(t, type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    public static String hashMapToJson(HashMap map) {
        // Uses org.json, so the @Expose rule does not apply here.
        JSONObject obj = new JSONObject(map);
        return obj.toString();
    }

    public static <T> String listToJson(List<T> list) {
        // A null list gives an empty string rather than "null".
        return list != null ? gson.toJson(list) : "";
    }
}
