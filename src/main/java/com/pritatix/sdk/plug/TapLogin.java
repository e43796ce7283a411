/*
 * Plugs TapTap login into the SDK's plugin lifecycle. init reads the client id, client token and
 * login path from the "taplogin" plugin config, falls back to manifest meta-data, and then
 * initializes the TapTap SDK. start either reuses an account that is already signed in or opens
 * the scoped login UI. Either way, loginNotify posts the token fields plus game, channel, device
 * and version data to the login server, and the caller's callback receives a JSON string holding
 * "data", "error" or "cancel". init must succeed before start, since mIsTapInit gates it, and mCtx
 * and mUserName carry state from those calls into loginNotify.
 */
package com.pritatix.sdk.plug;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.pritatix.sdk.SdkConfigManager;
import com.pritatix.sdk.bean.NewBaseBean;
import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.plug.base.ToolPlug;
import com.pritatix.sdk.util.ApkUtil;
import com.pritatix.sdk.util.BaseUtil;
import com.pritatix.sdk.util.HttpUtils;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PhoneUtil;
import com.pritatix.sdk.util.PreCheck;
import com.pritatix.sdk.util.ResUtil;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.HashMap;
import java.util.Map;

public class TapLogin extends ToolPlug {

	private static String TAG = "TapLogin";

	private Context mCtx;
	/**
	 * Relative path appended to the SDK login URL; init defaults it to "/login/taptap" when
	 * neither config nor anything else supplies one.
	 */
	private String mTapLoginApi = "";
	private String mUserName = "";
	private String mClientId = "";
	private String mClientToken = "";
	/**
	 * Set only after TapTapSdk.init returns without throwing; while false, start answers with a
	 * configuration error and does not open login.
	 */
	private boolean mIsTapInit = false;

	/**
	 * Permissions requested through loginWithScopes when no account is already signed in.
	 */
	private final String[] scopes = new String[] { "public_profile", "basic_info" };

	@Override
	public void init(Context ctx) {
		super.init(ctx);
		mCtx = ctx;
		if (ctx == null || ctx.getApplicationContext() == null) {
			BaseUtil.logErrorMsg(TAG, "Tap init 上下文为空");
			return;
		}
		try {
			Map<String, Object> tapLoginConfig = SdkConfigManager.getInstanse().getPlugConfig("taplogin");
			if (tapLoginConfig != null && !tapLoginConfig.isEmpty()) {
				// String.valueOf turns a missing key into the four-letter text "null" rather than
				// a Java null.
				mClientId = String.valueOf(tapLoginConfig.get("clientId"));
				mClientToken = String.valueOf(tapLoginConfig.get("clientToken"));
				mTapLoginApi = String.valueOf(tapLoginConfig.get("loginApi"));
			}
			// Meta-data is consulted only for values the plugin config left blank, and any "lt="
			// prefix is stripped before use.
			if (PreCheck.isAnyBlankOrNull(mClientId)) {
				// 获取TapTap登录授权id
				mClientId = ApkUtil.getMetaDataString(ctx, "lt_tap_login_client_id").replace("lt=", "");
			}
			if (PreCheck.isAnyBlankOrNull(mClientToken)) {
				// 获取TapTap登录授权证书
				mClientToken = ApkUtil.getMetaDataString(ctx, "lt_tap_client_token").replace("lt=", "");
			}
			if (PreCheck.isAnyBlankOrNull(mTapLoginApi)) {
				// 默认值
				mTapLoginApi = "/login/taptap";
			}
			// Both credentials are required; if either is blank the SDK stays uninitialized and
			// start will later report the configuration error.
			if (PreCheck.isAnyBlankOrNull(mClientId, mClientToken)) {
				BaseUtil.logErrorMsg(TAG, String.format("Tap 参数为null Tap登录初始化失败 ClientId>\n%s\nClientToken>%s", mClientId,
						PreCheck.isAnyBlankOrNull(mClientToken) ? mClientToken : "***"));
				return;
			}
			TapTapSdkOptions options = new TapTapSdkOptions(mClientId, mClientToken, 0);
			TapTapSdk.init(ctx, options);
			mIsTapInit = true;
			BaseUtil.logDebugMsg(TAG, "Tap login 初始化完成");
		} catch (Exception e) {
			e.printStackTrace();
			BaseUtil.logErrorMsg(TAG, "Tap login 初始化异常");
		}
	}

	@Override
	public void start(Context ctx, Callable<Object> func, String tag) {
		super.start(ctx, func, tag);
		// One map per start call, shared by the cancel and fail callbacks so each path sends a
		// single JSON reply through func.
		final Map callbackMap = new HashMap();
		// 未初始化退出当前方法
		if (!mIsTapInit) {
			callbackMap.put("error", "TapLogin配置错误，未初始化！");
			func.call(JsonUtil.getInstance().toJson(callbackMap));
			BaseUtil.logDebugMsg(TAG, "TapLogin TapLogin配置错误，未初始化，无法拉起登录！");
			return;
		}

		// An existing session skips the login UI and goes straight to the server exchange.
		TapTapAccount tapAccount = TapTapLogin.getCurrentTapAccount();
		if (tapAccount != null) {
			mUserName = tapAccount.getName();
			AccessToken accessToken = tapAccount.getAccessToken();
			loginNotify(accessToken.getKid(), accessToken.getKid(), accessToken.getMacKey(), mClientId, func);
		} else {
			// The cast requires the context stored by init in mCtx to be an Activity; the ctx
			// passed to start is not used here.
			TapTapLogin.loginWithScopes((Activity) mCtx, scopes, new TapTapCallback<TapTapAccount>() {
				@Override
				public void onSuccess(TapTapAccount tapTapAccount) {
					mUserName = tapTapAccount.getName();
					AccessToken accessToken = tapTapAccount.getAccessToken();
					BaseUtil.logDebugMsg(TAG, "succeed to login with TapTap" + "\n" + "kid: " + accessToken.getKid() + "\n" + "token_type: " + accessToken.getTokenType() + "\n" + "mac_algorithm: " + accessToken.getMacAlgorithm());
					loginNotify(accessToken.getKid(), accessToken.getKid(), accessToken.getMacKey(), mClientId, func);
				}

				@Override
				public void onCancel() {
					// 当前方法返回值
					callbackMap.put("cancel", "取消TapTap登录");
					func.call(JsonUtil.getInstance().toJson(callbackMap));
					BaseUtil.logDebugMsg(TAG, "TapTap login cancelled");
				}

				@Override
				public void onFail(TapTapException e) {
					// 当前方法返回值
					callbackMap.put("error", "TapTap登陆失败：" + e.getMessage());
					func.call(JsonUtil.getInstance().toJson(callbackMap));
					BaseUtil.logErrorMsg(TAG, "TapTap authorization failed. cause: " + e.getMessage());
				}
			});
		}
	}

	@Override
	public void close() {
		super.close();
		try {
			// Exceptions from logout are only printed, so close finishes normally.
			TapTapLogin.logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 登陆结果回调，返回登录用户信息
	 * 
	 * @param kid         授权密钥
	 * @param accessToken 用户身份凭证
	 * @param macKey      密钥
	 * @param clientId    客户端ID
	 * @param func        回调方法
	 */
	private void loginNotify(String kid, String accessToken, String macKey, String clientId, Callable<Object> func) {
		// callbackMap holds only the four token fields returned to the caller; params copies them
		// and adds game, channelNo, os, serial and versionCode for the server, so those extras
		// never reach func.
		final Map callbackMap = new HashMap();
		try {
			callbackMap.put("kid", kid);
			callbackMap.put("access_token", accessToken);
			callbackMap.put("mac_key", macKey);
			callbackMap.put("client_id", clientId);
			Map params = new HashMap<>();
			params.putAll(callbackMap);
			params.put("game", SdkConfigManager.getInstanse().getGame());
			params.put("channelNo", SdkConfigManager.getInstanse().getChannelNo());
			// 1.android
			params.put("os", "1");
			params.put("serial", PhoneUtil.getSerialno(mCtx));
			params.put("versionCode", ApkUtil.getVersionCode(mCtx));
			HttpUtils.asyncPost(SdkConfigManager.getInstanse().getLoginUrl() + mTapLoginApi, params, new Callable<String>() {
				@Override
				public void call(String s) {
					try {
						// 网络请求超时，回调结果
						if (s.contains("您当前网络不佳，请稍后再试")) {
							callbackMap.put("error", "您当前网络不佳，请稍后再试");
							func.call(JsonUtil.getInstance().toJson(callbackMap));
							return;
						}
						// 封装请求结果数据
						NewBaseBean<UserBean> nbb = JsonUtil.getInstance().fromJson(s, new TypeToken<NewBaseBean<UserBean>>() {
						}.getType());
						// 数据解析失败
						if (nbb == null) {
							callbackMap.put("error", ResUtil.getString(mCtx, "lt_data_format_msg"));
							func.call(JsonUtil.getInstance().toJson(callbackMap));
							return;
						}
						// 返回码处理
						if (nbb.getStatus() != 0) {
							callbackMap.put("error", PreCheck.isAnyBlankOrNull(nbb.getMessage()) ? ResUtil.getString(mCtx, "lt_login_fail_msg") : nbb.getMessage());
							func.call(JsonUtil.getInstance().toJson(callbackMap));
							return;
						}
						// 验证用户数据
						UserBean userBean = nbb.getData();
						if (userBean == null) {
							callbackMap.put("error", "TapTap登陆失败");
							func.call(JsonUtil.getInstance().toJson(callbackMap));
							return;
						} else {
							// The server's user record gets the TapTap display name captured at
							// login and status "1", then is nested as a JSON string under "data",
							// so the caller must parse twice.
							userBean.setUsername(mUserName);
							userBean.setStatus("1");// 手动模拟成功状态
							callbackMap.put("data", JsonUtil.getInstance().toJson(userBean));
							func.call(JsonUtil.getInstance().toJson(callbackMap));
						}
					} catch (Exception e) {
						// Any parse or resource failure inside the response handler still answers
						// the caller once with lt_data_format_msg.
						e.printStackTrace();
						// 当前方法返回值
						callbackMap.put("error", ResUtil.getString(mCtx, "lt_data_format_msg"));
						func.call(JsonUtil.getInstance().toJson(callbackMap));
					}
				}
			});
		} catch (Exception e) {
			// Covers failures while building params or starting the request, so func is still
			// called exactly once.
			e.printStackTrace();
			// 当前方法返回值
			callbackMap.put("error", ResUtil.getString(mCtx, "lt_data_format_msg"));
			func.call(JsonUtil.getInstance().toJson(callbackMap));
		}
	}

}
