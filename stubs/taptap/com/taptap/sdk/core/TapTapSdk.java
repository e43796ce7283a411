/*
 * Stand-in for the TapTap SDK (a sign-in service that no registry here serves): only the members
 * that TapLogin calls. See stubs/taptap/com/taptap/sdk/login/TapTapLogin.java for its login page.
 */
package com.taptap.sdk.core;

import android.content.Context;

public class TapTapSdk {

	private static TapTapSdkOptions sOptions;

	public static void init(Context ctx, TapTapSdkOptions options) {
		sOptions = options;
	}

	/** Whether init has been called: the login page answers only then. */
	public static boolean isInitialized() {
		return sOptions != null;
	}
}
