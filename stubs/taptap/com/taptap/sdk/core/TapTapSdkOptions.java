/*
 * Stand-in for the TapTap SDK (a sign-in service that no registry here serves): only the members
 * that TapLogin calls. See stubs/taptap/com/taptap/sdk/login/TapTapLogin.java for its login page.
 */
package com.taptap.sdk.core;

public class TapTapSdkOptions {

	final String clientId;
	final String clientToken;
	final int region;

	public TapTapSdkOptions(String clientId, String clientToken, int region) {
		this.clientId = clientId;
		this.clientToken = clientToken;
		this.region = region;
	}
}
