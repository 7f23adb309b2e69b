/*
 * Converts between JSON and objects with Gson, considering only fields marked @Expose; fromJson
 * returns a fresh default instance instead of null when the input parses to nothing.
 */
package com.brimemex.onesdk.onesdkcore.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

public class JsonUtil {

	/**
	 * 将json字符串解析为java对象
	 */
	public static <T> T fromJson(String json, Class<T> cls) {
		Gson g = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		Object obj = g.fromJson(json, (Type) cls);
		try {
			// If cls has no accessible no-argument constructor, the catch branches return obj,
			// which is null at that point.
			return (T) obj == null ? cls.newInstance() : (T) obj;
		} catch (InstantiationException e) {
			e.printStackTrace();
			return (T) obj;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return (T) obj;
		}
	}

	/**
	 * 将java对象解析为json
	 */
	public static <T> String toJson(Object beanClass, Class<T> cls) {
		Gson g = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
		String json = g.toJson(beanClass, cls);
		return json == null ? "" : json;
	}

}
