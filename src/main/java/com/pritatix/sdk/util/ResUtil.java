/*
 * Looks up a string resource by name; an unknown name gets id 0, so getString throws.
 */
package com.pritatix.sdk.util;

import android.content.Context;

public class ResUtil {

	/**
	 * 按名称获取字符串资源
	 */
	public static String getString(Context ctx, String name) {
		return ctx.getString(ctx.getResources().getIdentifier(name, "string", ctx.getPackageName()));
	}
}
