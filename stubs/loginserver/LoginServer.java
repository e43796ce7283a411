/*
 * Stand-in for the SDK's login server (a game's server that can't be had here). Run it from the
 * project's root with `java stubs/loginserver/LoginServer.java`: it listens on loopback at the port
 * of loginUrl in src/main/assets/sdk_config.json. A POST to the TapTap login API (loginApi there,
 * else /login/taptap) with every form field that TapLogin sends answers
 * {"status":0,"message":"","data":{user built from the request}}; one that lacks a field answers
 * {"status":1,"message":"缺少参数：<fields>"}.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginServer {

	private static final String[] REQUIRED = { "kid", "access_token", "mac_key", "client_id", "game", "channelNo", "os",
			"serial", "versionCode" };

	public static void main(String[] args) throws Exception {
		String settings = Files.readString(Path.of("src/main/assets/sdk_config.json"));
		int port = URI.create(value(settings, "loginUrl", null)).getPort();
		String loginApi = value(settings, "loginApi", "/login/taptap");
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(loginApi, exchange -> {
			Map<String, String> form = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				String[] kv = pair.split("=", 2);
				if (kv.length == 2) {
					form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
				}
			}
			List<String> missing = new ArrayList<>();
			for (String name : REQUIRED) {
				if (form.getOrDefault(name, "").isEmpty()) {
					missing.add(name);
				}
			}
			String answer;
			if (!missing.isEmpty()) {
				answer = "{\"status\":1,\"message\":\"缺少参数：" + String.join(",", missing) + "\"}";
			} else {
				answer = "{\"status\":0,\"message\":\"\",\"data\":{\"username\":\"tap_" + form.get("kid") + "\",\"status\":\"0\"}}";
			}
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + form.keySet() + " -> " + answer);
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("Login server stand-in on http://" + server.getAddress().getHostString() + ":" + port + loginApi);
	}

	/** A string value of the settings by its key. */
	private static String value(String settings, String key, String fallback) {
		Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"([^\"]*)\"").matcher(settings);
		return m.find() ? m.group(1) : fallback;
	}
}
