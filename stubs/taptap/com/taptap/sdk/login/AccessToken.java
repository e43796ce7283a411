/*
 * Stand-in for the TapTap SDK (a sign-in service that no registry here serves): only the members
 * that TapLogin calls. See stubs/taptap/com/taptap/sdk/login/TapTapLogin.java for its login page.
 */
package com.taptap.sdk.login;

import java.util.UUID;

public class AccessToken {

	/**
	 * Random in this stub; the real kid comes from TapTap's server.
	 */
	private final String kid = UUID.randomUUID().toString().replace("-", "");
	private final String macKey = UUID.randomUUID().toString().replace("-", "");

	public String getKid() {
		return kid;
	}

	public String getMacKey() {
		return macKey;
	}

	public String getTokenType() {
		return "mac";
	}

	public String getMacAlgorithm() {
		return "hmac-sha-1";
	}
}
