/*
 * Checks TapLogin end to end under Robolectric: the stub TapTap login page stands for the player,
 * and an in-process HttpServer on loopback at loginUrl's port stands for the login server,
 * recording the posted form and replying with mServerAnswer. Each test drives start and reads back
 * the single answer from mAnswers. JUnit makes a fresh instance per test, and setUp reloads the
 * config and signs the stub out, so settings removed or accounts signed in by one test do not
 * carry over.
 */
package com.pritatix.sdk.plug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.util.PreCheck;
import com.sun.net.httpserver.HttpServer;
import com.taptap.sdk.login.TapTapLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TapLoginTest {

	private static final String OK = "{\"status\":0,\"message\":\"\",\"data\":{\"username\":\"server_name\",\"status\":\"0\"}}";

	private Activity mActivity;
	private HttpServer mServer;
	/**
	 * Volatile because the server thread reads it while tests change it between starts.
	 */
	private volatile String mServerAnswer = OK;
	private final Map<String, String> mReceived = new HashMap<>();
	private final BlockingQueue<Object> mAnswers = new LinkedBlockingQueue<>();
	private final TapLogin mTapLogin = new TapLogin();

	@Before
	public void setUp() throws Exception {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkConfigManager.getInstanse().load(mActivity);
		TapTapLogin.logout();
		TapTapLogin.setLoginPageAnswer("tap_player", null);
		URI loginUrl = URI.create(SdkConfigManager.getInstanse().getLoginUrl());
		// loginUrl must name a port explicitly; without one getPort gives -1 and the bind fails.
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), loginUrl.getPort()), 0);
		mServer.createContext("/login/taptap", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// Values are URL-decoded and keys are taken as sent; the handler records the form
			// before replying, so the fields are in mReceived by the time TapLogin's answer
			// arrives.
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				mReceived.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
			}
			byte[] body = mServerAnswer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		mServer.start();
	}

	@After
	public void tearDown() {
		mServer.stop(0);
	}

	private Map<String, Object> start() throws InterruptedException {
		mTapLogin.start(mActivity, mAnswers::add, "taplogin");
		// On timeout poll gives null and Gson parses null to null, so the caller then fails with a
		// NullPointerException.
		Object answer = mAnswers.poll(20, TimeUnit.SECONDS);
		return new Gson().fromJson((String) answer, Map.class);
	}

	private static Map<String, Object> data(Map<String, Object> answer) {
		// The answer carries data as a JSON string, not a nested object, so it needs a second
		// parse.
		return new Gson().fromJson((String) answer.get("data"), Map.class);
	}

	/**
	 * Changes the live map from getPlugConfig, and the next setUp's load replaces it; throws if
	 * the config has no taplogin plug.
	 */
	private void removeTapLoginSettings() {
		Map<String, Object> config = SdkConfigManager.getInstanse().getPlugConfig("taplogin");
		config.remove("clientId");
		config.remove("clientToken");
		config.remove("loginApi");
	}

	@Test
	public void initFromSettings_loginPageThenServerExchange() throws Exception {
		mTapLogin.init(mActivity);
		Map<String, Object> answer = start();

		// The name comes from the TapTap account, not the server's server_name, and status "1"
		// differs from the "0" the server sent.
		assertEquals("tap_player", data(answer).get("username"));
		assertEquals("1", data(answer).get("status"));
		assertEquals("demo_client_id", answer.get("client_id"));
		assertEquals(answer.get("kid"), mReceived.get("kid"));
		assertEquals(answer.get("access_token"), mReceived.get("access_token"));
		assertEquals(answer.get("mac_key"), mReceived.get("mac_key"));
		assertEquals("demo_client_id", mReceived.get("client_id"));
		assertEquals("demo_game", mReceived.get("game"));
		assertEquals("1001", mReceived.get("channelNo"));
		assertEquals("1", mReceived.get("os"));
		assertEquals("1", mReceived.get("versionCode"));
		// A serial of the text null would also fail here, since PreCheck treats it as missing.
		assertFalse(PreCheck.isAnyBlankOrNull(mReceived.get("serial")));
		assertNull(answer.get("error"));
	}

	@Test
	public void initFallsBackToMetaDataWithPrefixStripped() throws Exception {
		removeTapLoginSettings();
		Bundle metaData = new Bundle();
		// Values carry an lt= prefix that TapLogin is expected to strip, e.g. lt=meta_client_id
		// becomes meta_client_id.
		metaData.putString("lt_tap_login_client_id", "lt=meta_client_id");
		metaData.putString("lt_tap_client_token", "lt=meta_token");
		// Set before init, since init reads the IDs then; ApkUtil's lookup sees this bundle
		// through Robolectric's package manager.
		shadowOf(mActivity.getPackageManager()).getInternalMutablePackageInfo(mActivity.getPackageName()).applicationInfo.metaData = metaData;
		mTapLogin.init(mActivity);

		Map<String, Object> answer = start();
		assertEquals("meta_client_id", answer.get("client_id"));
		assertEquals("tap_player", data(answer).get("username"));
	}

	@Test
	public void withoutIdAndTokenStartAnswersNotConfigured() throws Exception {
		removeTapLoginSettings();
		mTapLogin.init(mActivity);

		// init with nothing configured does not throw; the failure shows up only in start's
		// answer.
		assertEquals("TapLogin配置错误，未初始化！", start().get("error"));
	}

	@Test
	public void signedInAccountSkipsLoginPage_closeSignsOut() throws Exception {
		mTapLogin.init(mActivity);
		Map<String, Object> first = start();
		// the login page would now fail: an answer with data shows that it was not opened
		TapTapLogin.setLoginPageAnswer(null, "page opened");
		Map<String, Object> second = start();
		assertEquals("tap_player", data(second).get("username"));
		// Each stub sign-in makes a fresh random kid, so an equal kid shows the signed-in account
		// was reused.
		assertEquals(first.get("kid"), second.get("kid"));

		mTapLogin.close();
		// After close the page is reached again, so close must sign out of TapTap.
		assertEquals("TapTap登陆失败：page opened", start().get("error"));
	}

	@Test
	public void loginPageCancelAndFailure() throws Exception {
		mTapLogin.init(mActivity);
		TapTapLogin.setLoginPageAnswer(null, null);
		assertEquals("取消TapTap登录", start().get("cancel"));

		TapTapLogin.setLoginPageAnswer(null, "network down");
		assertEquals("TapTap登陆失败：network down", start().get("error"));
	}

	@Test
	public void serverAnswerErrors() throws Exception {
		mTapLogin.init(mActivity);
		mServerAnswer = "{\"status\":2,\"message\":\"账号已封禁\"}";
		Map<String, Object> answer = start();
		assertEquals("账号已封禁", answer.get("error"));
		assertEquals("demo_client_id", answer.get("client_id"));

		mServerAnswer = "{\"status\":2,\"message\":\"\"}";
		// An empty message is replaced by a default error text.
		assertEquals("登录失败", start().get("error"));

		mServerAnswer = "<html>not json</html>";
		assertEquals("数据格式错误", start().get("error"));

		mServerAnswer = "{\"status\":0,\"message\":\"\"}";
		assertEquals("TapTap登陆失败", start().get("error"));

		mServer.stop(0);
		// With the server stopped, HttpUtils' network-error text is passed on as the error.
		assertEquals("您当前网络不佳，请稍后再试", start().get("error"));
	}

	@Test
	public void preCheckCountsNullBlankAndNullTextAsMissing() {
		assertTrue(PreCheck.isAnyBlankOrNull("id", null));
		assertTrue(PreCheck.isAnyBlankOrNull(" "));
		// The Object cast picks String.valueOf(Object), which gives "null"; the char[] overload
		// would throw instead.
		assertTrue(PreCheck.isAnyBlankOrNull(String.valueOf((Object) null)));
		assertFalse(PreCheck.isAnyBlankOrNull("id", "token"));
	}
}
