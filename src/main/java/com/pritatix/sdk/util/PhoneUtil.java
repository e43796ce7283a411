/*
 * Reads the device serial from the static Build.SERIAL field.
 */
package com.pritatix.sdk.util;

import android.content.Context;
import android.os.Build;

public class PhoneUtil {

	/**
	 * 设备序列号，系统不提供给应用时为"unknown"
	 */
	public static String getSerialno(Context ctx) {
		return Build.SERIAL;
	}
}
