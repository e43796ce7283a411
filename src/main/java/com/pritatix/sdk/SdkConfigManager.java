/*
 * Parses a JSON asset into one shared map that load replaces and the getters read; callers reach
 * the instance through getInstanse and must call load first, or they see an empty map.
 */
package com.pritatix.sdk;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.JsonUtil;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK配置：SDK启动时从assets中的sdk_config.json读取一次
 */
public class SdkConfigManager {

	private static final String TAG = "SdkConfigManager";
	private static final String CONFIG_FILE = "sdk_config.json";
	private static final SdkConfigManager INSTANCE = new SdkConfigManager();

	/**
	 * Empty until load succeeds, so the getters return null before then; a failed load keeps the
	 * previous map.
	 */
	private Map<String, Object> mConfig = new HashMap<>();

	public static SdkConfigManager getInstanse() {
		return INSTANCE;
	}

	public void load(Context ctx) {
		try (Reader reader = new InputStreamReader(ctx.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8)) {
			StringBuilder json = new StringBuilder();
			char[] buf = new char[4096];
			for (int n; (n = reader.read(buf)) != -1;) {
				json.append(buf, 0, n);
			}
			// Gson reads untyped JSON numbers as Double, so game, channelNo and loginUrl must be
			// JSON strings or the casts in the getters throw.
			mConfig = JsonUtil.getInstance().fromJson(json.toString(), new TypeToken<Map<String, Object>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
			BaseUtil.logErrorMsg(TAG, "读取SDK配置失败：" + CONFIG_FILE);
		}
	}

	/**
	 * 插件配置，没有时为null
	 */
	public Map<String, Object> getPlugConfig(String name) {
		// The returned map is the stored one, so changes made to it last until the next load.
		Map<String, Object> plugs = (Map<String, Object>) mConfig.get("plugs");
		return plugs == null ? null : (Map<String, Object>) plugs.get(name);
	}

	public String getGame() {
		return (String) mConfig.get("game");
	}

	public String getChannelNo() {
		return (String) mConfig.get("channelNo");
	}

	public String getLoginUrl() {
		return (String) mConfig.get("loginUrl");
	}
}
