/*
 * Parses JSON into the type a TypeToken names, reading only fields marked @Expose; a new Gson is
 * built on each call.
 */
package com.tortatix.dfga.sdk.net;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

public final class GsonHelper {

    public static <T> T fromJson(String jsonStr, TypeToken<T> type) throws JSONException {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(jsonStr, type.getType());
    }
}
