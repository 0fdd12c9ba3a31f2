/*
 * The back-end replacement: the app's servers (the JCTApi server, the flight server, the
 * check-in API, the pay platform and the server of the older action-named calls) can't be had,
 * so this small JDK HTTP server answers the calls the app makes, computed from each request and
 * from the data files beside it (changes are held in memory). It dispatches on the last part
 * of the path, so http://host/JCTApi/MyAirportList and http://host/MyAirportList are the same
 * call, and it is reached as the system's HTTP proxy (useAsProxy), so the app's URLs stay.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {

	/** One call of the app: its action, the request's head and body (JSON, form or query). */
	public static class Call {
		public String action;
		public JsonObject head = new JsonObject();
		public JsonObject body = new JsonObject();
		/** the caller's address, as a network's gateway sees it */
		public String client = "";

		public String get(String key) {
			JsonElement e = body.get(key);
			return e == null || e.isJsonNull() ? "" : e.getAsString();
		}

		public String head(String key) {
			JsonElement e = head.get(key);
			return e == null || e.isJsonNull() ? "" : e.getAsString();
		}
	}

	public interface Action {
		JsonObject answer(Call call);
	}

	private final Map<String, Action> actions = new HashMap<>();
	private final AtomicInteger active = new AtomicInteger();
	private volatile long lastDone;
	private HttpServer server;

	public Backend() {
		Home.register(this);
		Flight.register(this);
		Message.register(this);
		User.register(this);
		Shop.register(this);
		Ticket.register(this);
		Service.register(this);
		Helper.register(this);
	}

	public void on(String action, Action a) {
		actions.put(action, a);
	}

	/** Starts on loopback; port 0 takes a free one. */
	public static Backend start(int port) throws IOException {
		Backend b = new Backend();
		b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.server.createContext("/", b::handle);
		b.server.setExecutor(Executors.newCachedThreadPool());
		b.server.start();
		return b;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points every address the app names at this server, as Android does for a network's proxy. */
	public Backend useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** True when no call is being answered and none ended in the last ms milliseconds. */
	public boolean quietFor(long ms) {
		return active.get() == 0 && System.currentTimeMillis() - lastDone > ms;
	}

	private void handle(HttpExchange ex) throws IOException {
		active.incrementAndGet();
		try {
			answer(ex);
		} finally {
			lastDone = System.currentTimeMillis();
			active.decrementAndGet();
		}
	}

	private void answer(HttpExchange ex) throws IOException {
		Call call = new Call();
		// a trailing slash (http://host/PayPlatform/WeChatPayStrOfApp/) names the same call
		String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
		call.action = path.substring(path.lastIndexOf('/') + 1);
		call.client = ex.getRemoteAddress().getAddress().getHostAddress();
		String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (text.startsWith("{")) {
			JsonObject json = JsonParser.parseString(text).getAsJsonObject();
			if (json.has("body") && json.get("body").isJsonObject()) {
				call.body = json.getAsJsonObject("body");
				if (json.has("head")) {
					call.head = json.getAsJsonObject("head");
				}
			} else {
				call.body = json;
			}
		} else {
			form(text, call.body);
		}
		form(ex.getRequestURI().getRawQuery(), call.body);

		byte[] out;
		int status = 200;
		String type = "application/json; charset=utf-8";
		InputStream file = call.action.contains(".") ? Data.open("files/" + call.action) : null;
		Action a = actions.get(call.action);
		if (file != null) {
			out = file.readAllBytes();
			type = call.action.endsWith(".png") ? "image/png" : "text/html; charset=utf-8";
		} else if (a != null) {
			JsonObject answer;
			try {
				answer = a.answer(call);
			} catch (RuntimeException e) {
				answer = fail("9", String.valueOf(e.getMessage()));
			}
			out = answer.toString().getBytes(StandardCharsets.UTF_8);
			if (answer.has(HTTP_STATUS)) {
				status = answer.get(HTTP_STATUS).getAsInt();
				if (answer.has("Location")) {
					ex.getResponseHeaders().set("Location", answer.get("Location").getAsString());
				}
				out = new byte[0];
			}
		} else {
			status = 404;
			out = ("no such call: " + call.action).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void form(String text, JsonObject into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** An answer the app takes as done: code "0". */
	public static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("code", "0");
		o.addProperty("msg", "成功");
		return o;
	}

	private static final String HTTP_STATUS = "httpStatus";

	/** An answer of HTTP status only (a redirect with its Location, or a refusal), with an empty body. */
	public static JsonObject http(int status, String location) {
		JsonObject o = new JsonObject();
		o.addProperty(HTTP_STATUS, status);
		if (location != null) {
			o.addProperty("Location", location);
		}
		return o;
	}

	public static JsonObject fail(String code, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("msg", msg);
		return o;
	}

	/** Runs the replacement on its own: java backend.Backend [port] */
	public static void main(String[] args) throws IOException {
		Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
		System.out.println("backend on 127.0.0.1:" + b.port());
	}
}
