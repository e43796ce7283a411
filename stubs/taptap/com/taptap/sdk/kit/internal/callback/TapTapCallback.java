/*
 * Stand-in for the TapTap SDK (a sign-in service that no registry here serves): only the members
 * that TapLogin calls. See stubs/taptap/com/taptap/sdk/login/TapTapLogin.java for its login page.
 */
package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

public interface TapTapCallback<T> {

	void onSuccess(T result);

	void onCancel();

	void onFail(TapTapException e);
}
