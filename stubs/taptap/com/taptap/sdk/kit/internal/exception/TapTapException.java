/*
 * Stand-in for the TapTap SDK (a sign-in service that no registry here serves): only the members
 * that TapLogin calls. See stubs/taptap/com/taptap/sdk/login/TapTapLogin.java for its login page.
 */
package com.taptap.sdk.kit.internal.exception;

public class TapTapException extends Exception {

	public TapTapException(String message) {
		super(message);
	}
}
