/*
 * Stand-in for the TapTap SDK's login (a sign-in service that no registry here serves): only the
 * members that TapLogin calls. Its login page opens nothing: it answers with what
 * setLoginPageAnswer set beforehand (an account name to sign in with a fresh kid and mac key, or
 * a failure message; nothing set: the player cancels). The account stays signed in until logout().
 */
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

public class TapTapLogin {

	private static String sAnswerName;
	private static String sAnswerFailure;
	private static TapTapAccount sCurrent;

	/** Stand-in only: what the next login pages answer; both null means the player cancels. */
	public static void setLoginPageAnswer(String accountName, String failureMessage) {
		sAnswerName = accountName;
		sAnswerFailure = failureMessage;
	}

	/**
	 * Answers on the calling thread before returning and ignores scopes, unlike the real TapTap
	 * login, which asks the player to authorize those scopes and answers later.
	 */
	public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
		if (!TapTapSdk.isInitialized()) {
			callback.onFail(new TapTapException("TapTapSdk is not initialized"));
		} else if (sAnswerFailure != null) {
			callback.onFail(new TapTapException(sAnswerFailure));
		} else if (sAnswerName != null) {
			sCurrent = new TapTapAccount(sAnswerName);
			callback.onSuccess(sCurrent);
		} else {
			callback.onCancel();
		}
	}

	public static TapTapAccount getCurrentTapAccount() {
		return sCurrent;
	}

	public static void logout() {
		sCurrent = null;
	}
}
