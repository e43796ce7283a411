/*
 * Reads this app's own package data, the manifest's application meta-data and the version code,
 * falling back to "" or 0 with an error log when the package lookup fails.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ApkUtil {

	private static final String TAG = "ApkUtil";

	/**
	 * 读取application的meta-data字符串，没有时返回""
	 */
	public static String getMetaDataString(Context ctx, String key) {
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// getString gives null for a non-string value, such as a numeric android:value stored
			// as an int, so that case also returns "".
			String value = info.metaData == null ? null : info.metaData.getString(key);
			return value == null ? "" : value;
		} catch (PackageManager.NameNotFoundException e) {
			BaseUtil.logErrorMsg(TAG, "读取meta-data失败：" + key);
			return "";
		}
	}

	public static int getVersionCode(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			BaseUtil.logErrorMsg(TAG, "读取versionCode失败");
			return 0;
		}
	}
}
