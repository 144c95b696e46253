/* Stand-in for the game's login and billing servers and the SNS platform service: one small HTTP server on
 * 127.0.0.1 (a free port) that answers from what it is given. Starting it points Config's URLs at it. */
package com.norderia;

import com.norderia.network.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;

public class StubServer {
	private final HttpServer server;
	private final Map<String, String> accounts = new HashMap<>(); // name -> MD5 of the password
	private final Set<String> paid = new HashSet<>(); // user_id/game_id
	private final Map<String, String> names = new HashMap<>();
	private final Map<String, byte[]> faces = new HashMap<>();
	private final Map<String, String> devices = new HashMap<>(); // device id -> who signs in from it
	private final Map<String, List<String>> fans = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	public final List<Map<String, String>> published = new ArrayList<>();

	public StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		Config.login = base + URI.create(Config.login).getPath();
		Config.redis = base + URI.create(Config.redis).getPath();
		Config.sns = base + URI.create(Config.sns).getPath();
		server.createContext(URI.create(Config.login).getPath(), ex -> {
			Map<String, String> form = params(ex);
			String pass = accounts.get(form.get("name"));
			answer(ex, 200, pass != null && pass.equals(form.get("pass"))
					? "{\"sid\":\"" + UUID.randomUUID() + "\"}" : "{\"error\":\"wrong name or password\"}");
		});
		server.createContext(URI.create(Config.redis).getPath(), ex -> {
			Map<String, String> query = params(ex);
			answer(ex, 200, paid.contains(query.get("user_id") + "/" + query.get("game_id")) ? "Completed" : "failed");
		});
		server.createContext(URI.create(Config.sns).getPath(), this::sns);
		server.start();
	}

	public void addAccount(String name, String password) {
		accounts.put(name, md5(password));
	}

	public void markPaid(String userId, String gameId) {
		paid.add(userId + "/" + gameId);
	}

	/** An SNS user; deviceId, where not null, is the device this user signs in from. */
	public void addUser(String uid, String name, byte[] face, String deviceId) {
		names.put(uid, name);
		faces.put(uid, face);
		if (deviceId != null) {
			devices.put(deviceId, uid);
		}
	}

	public void addFan(String uid, String fanUid) {
		fans.computeIfAbsent(uid, k -> new ArrayList<>()).add(fanUid);
	}

	public void stop() {
		server.stop(0);
	}

	private void sns(HttpExchange ex) throws IOException {
		String method = ex.getRequestURI().getPath().substring(URI.create(Config.sns).getPath().length());
		Map<String, String> in = params(ex);
		if (method.equals("/face")) {
			byte[] face = faces.get(in.get("uid"));
			answer(ex, face == null ? 404 : 200, face == null ? new byte[0] : face);
			return;
		}
		String uid = method.equals("/login") ? devices.get(in.get("uuid")) : tokens.get(in.get("token"));
		String out = "{\"error\":\"not signed in\"}";
		if (uid != null && method.equals("/login")) {
			String token = UUID.randomUUID().toString();
			tokens.put(token, uid);
			out = user(uid).replaceFirst("}$", ",\"token\":\"" + token + "\"}");
		} else if (uid != null && method.equals("/me")) {
			out = user(uid);
		} else if (uid != null && method.equals("/fans")) {
			StringJoiner all = new StringJoiner(",", "[", "]");
			fans.getOrDefault(uid, new ArrayList<>()).forEach(fan -> all.add(user(fan)));
			out = all.toString();
		} else if (uid != null && method.equals("/publish")) {
			published.add(in);
			out = "{\"result\":\"ok\"}";
		}
		answer(ex, 200, out);
	}

	private String user(String uid) {
		return "{\"uid\":\"" + uid + "\",\"name\":\"" + names.get(uid) + "\",\"face\":\"" + Config.sns + "/face?uid=" + uid
				+ "\"}";
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		String raw = "POST".equals(ex.getRequestMethod())
				? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<>();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : null);
		}
		return params;
	}

	private static void answer(HttpExchange ex, int status, String body) throws IOException {
		answer(ex, status, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
