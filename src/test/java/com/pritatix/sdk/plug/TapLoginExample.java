/*
 * Drives a real TapLogin through three starts and prints each answer instead of asserting, so the
 * sign-in flow can be watched by hand: a first start, a second on the same object, and one after
 * close.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;

import com.pritatix.sdk.SdkConfigManager;
import com.taptap.sdk.login.TapTapLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Does the SDK's part for TapLogin, run under Robolectric:
 * mvn test -Dtest=TapLoginExample [-DtapAccount=name]
 * With -DtapAccount the TapTap login page signs that player in; without it the player cancels.
 */
@RunWith(RobolectricTestRunner.class)
public class TapLoginExample {

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Loaded before init, which takes its TapTap settings from this config.
		SdkConfigManager.getInstanse().load(activity);
		TapTapLogin.setLoginPageAnswer(System.getProperty("tapAccount"), null);
		BlockingQueue<Object> answers = new LinkedBlockingQueue<>();

		TapLogin tapLogin = new TapLogin();
		tapLogin.init(activity);
		for (String step : new String[] { "start", "start again", "close, start" }) {
			if (step.startsWith("close")) {
				tapLogin.close();
			}
			tapLogin.start(activity, answers::add, "taplogin");
			// poll waits up to 30 seconds and gives null if no answer came; no login server is
			// started here, so sign-ins need one listening at loginUrl.
			System.out.println(step + ": " + answers.poll(30, TimeUnit.SECONDS));
		}
	}
}
