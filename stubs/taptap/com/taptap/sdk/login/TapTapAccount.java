/*
 * Stand-in for the TapTap SDK (a sign-in service that no registry here serves): only the members
 * that TapLogin calls. See stubs/taptap/com/taptap/sdk/login/TapTapLogin.java for its login page.
 */
package com.taptap.sdk.login;

public class TapTapAccount {

	private final String name;
	private final AccessToken accessToken = new AccessToken();

	TapTapAccount(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}
}
