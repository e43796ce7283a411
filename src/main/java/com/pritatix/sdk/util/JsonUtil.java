/*
 * One Gson instance, shared through getInstance, does all JSON reading and writing; Gson is
 * thread-safe, so the HTTP thread may use it too.
 */
package com.pritatix.sdk.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {

	private static final JsonUtil INSTANCE = new JsonUtil();

	private final Gson mGson = new Gson();

	public static JsonUtil getInstance() {
		return INSTANCE;
	}

	public String toJson(Object obj) {
		return mGson.toJson(obj);
	}

	public <T> T fromJson(String json, Type type) {
		return mGson.fromJson(json, type);
	}
}
