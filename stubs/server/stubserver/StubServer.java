/*
 * Replacement of the app's back-end server, which can't be had. It is not the real server: an HTTP server on a
 * loopback port that does each job for real on its own in-memory state, loaded from data.json beside this file.
 * Requests are POSTs (multipart or form bodies); the path after the host names the endpoint; replies are JSON
 * {"code":..,"msg":..,"request":..} shaped like the bean that the calling code parses. Codes: "1" ok, "0" refused
 * with a message, "2" where a caller handles it, "666" when user_id and app_token don't match a session.
 * SMS and e-mail go to the outbox (and are printed). sign_msg is not checked. Compiled as test code.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
	/** One endpoint: takes the request, returns the reply object (serialized as JSON; a String is sent as an HTML page). */
	public interface Endpoint {
		Object handle(Req r) throws Exception;
	}

	/** A parsed request: text fields and uploaded files. */
	public static class Req {
		public final Map<String, String> p = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();

		public String get(String key) {
			String v = p.get(key);
			return v == null ? "" : v;
		}

		public int getInt(String key, int dflt) {
			try {
				return Integer.parseInt(get(key).trim());
			} catch (NumberFormatException e) {
				return dflt;
			}
		}
	}

	/** Thrown by {@link #user(Req)} when the session is not valid; answered with code "666". */
	static class Expired extends RuntimeException {
	}

	public final Map<String, List<Map<String, Object>>> db;
	/** Sent SMS and e-mails: each {to, text}. */
	public final List<String[]> outbox = new CopyOnWriteArrayList<String[]>();
	/** Paths of the requests answered so far, in order. */
	public final List<String> served = new CopyOnWriteArrayList<String>();
	private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
	private final Map<String, byte[]> stored = new HashMap<String, byte[]>();
	private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private HttpServer http;
	public String base;

	public StubServer() {
		InputStream in = StubServer.class.getResourceAsStream("data.json");
		db = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
				new TypeToken<LinkedHashMap<String, List<LinkedHashMap<String, Object>>>>() {
				}.getType());
		Version.register(this);
		Account.register(this);
		Financial.register(this);
		Products.register(this);
		Orders.register(this);
		Clients.register(this);
		Money.register(this);
		Messages.register(this);
		Team.register(this);
		Recommend.register(this);
		School.register(this);
	}

	/** Starts on a free loopback port and points the app's HTTP stand-ins at it (system property server.url). */
	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		s.listen(0);
		System.setProperty("server.url", s.base);
		return s;
	}

	public void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		System.clearProperty("server.url");
	}

	public void on(String path, Endpoint e) {
		routes.put(path, e);
	}

	// ---- helpers for the endpoints ----

	public static Map<String, Object> reply(String code, String msg, Object request) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("code", code);
		m.put("msg", msg);
		m.put("request", request);
		return m;
	}

	public static Map<String, Object> ok(Object request) {
		return reply("1", "成功", request);
	}

	public static Map<String, Object> refuse(String msg) {
		return reply("0", msg, null);
	}

	public static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2)
			m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	public List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> t = db.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, Object>>();
			db.put(name, t);
		}
		return t;
	}

	/** The first row of the table whose field equals the value, or null. */
	public Map<String, Object> find(String table, String field, Object value) {
		for (Map<String, Object> row : table(table))
			if (String.valueOf(value).equals(String.valueOf(row.get(field))))
				return row;
		return null;
	}

	/** Rows of the table whose field equals the value. */
	public List<Map<String, Object>> all(String table, String field, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table))
			if (String.valueOf(value).equals(String.valueOf(row.get(field))))
				out.add(row);
		return out;
	}

	/** Rows page (1-based) of the given size. */
	public static <T> List<T> page(List<T> rows, int page, int size) {
		int from = Math.max(0, (page - 1) * size);
		return new ArrayList<T>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
	}

	/** The user of a valid session (user_id + app_token), else the request is answered with "666". */
	public Map<String, Object> user(Req r) {
		Map<String, Object> u = find("users", "user_id", r.get("user_id"));
		if (u == null || r.get("app_token").isEmpty() || !r.get("app_token").equals(u.get("app_token")))
			throw new Expired();
		return u;
	}

	/** Starts a session: a fresh app_token for the user. */
	public String newToken(Map<String, Object> u) {
		String token = UUID.randomUUID().toString().replace("-", "");
		u.put("app_token", token);
		return token;
	}

	public void send(String to, String text) {
		outbox.add(new String[] { to, text });
		System.out.println("[outbox] to " + to + ": " + text);
	}

	/** The text of the newest message sent to this address, or null. */
	public String lastSent(String to) {
		for (int i = outbox.size() - 1; i >= 0; i--)
			if (outbox.get(i)[0].equals(to))
				return outbox.get(i)[1];
		return null;
	}

	/** Keeps uploaded bytes and gives the URL that serves them back. */
	public String store(byte[] data) {
		String name = "files/" + UUID.randomUUID() + ".png";
		stored.put(name, data);
		return base + name;
	}

	// ---- HTTP ----

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			if (stored.containsKey(path)) {
				out = stored.get(path);
				type = "image/png";
			} else {
				Req r = new Req();
				parseQuery(ex.getRequestURI().getRawQuery(), r);
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				byte[] body = readAll(ex.getRequestBody());
				if (ct != null && ct.startsWith("multipart/form-data"))
					parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""), r);
				else
					parseQuery(new String(body, StandardCharsets.UTF_8), r);
				Endpoint e = routes.get(path);
				Object reply;
				if (e == null) {
					status = 404;
					reply = refuse("no such endpoint: " + path);
				} else {
					synchronized (this) {
						try {
							reply = e.handle(r);
						} catch (Expired x) {
							reply = reply("666", "您的账号已在其他设备登录，请重新登录", null);
						}
					}
				}
				if (reply instanceof String)
					type = "text/html; charset=utf-8";
				out = (reply instanceof String ? (String) reply : gson.toJson(reply)).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception x) {
			x.printStackTrace();
			status = 500;
			out = String.valueOf(x).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
		served.add(path);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;)
			bo.write(b, 0, n);
		return bo.toByteArray();
	}

	private static void parseQuery(String q, Req r) throws IOException {
		if (q == null || q.isEmpty())
			return;
		for (String pair : q.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				r.p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Req r) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0)
				continue;
			String head = part.substring(0, split);
			String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (!name.find())
				continue;
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename="))
				r.files.put(name.group(1), bytes);
			else
				r.p.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
		}
	}
}
