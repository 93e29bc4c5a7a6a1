package publisher;

import static java.net.HttpURLConnection.HTTP_BAD_REQUEST;
import static java.net.HttpURLConnection.HTTP_CONFLICT;
import static java.net.HttpURLConnection.HTTP_NOT_FOUND;
import static java.net.HttpURLConnection.HTTP_OK;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;
import static publisher.PublisherServer.form;
import static publisher.PublisherServer.query;
import static publisher.PublisherServer.send;

import com.sun.net.httpserver.HttpExchange;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the publisher's push servers: the locator (this server for auth and message, else
 * 404), the token service and the GCM message service. Identities are "<credential type>:<user>";
 * a token is issued to whoever gives an identity's first password again; messages go only to
 * identities that hold a token, and are kept under their id until deleted.
 */
public final class PushEndpoints {

	/** Identity -> password; token -> identity; GCM registration id -> identity; identity -> device info; linked credential -> identity. */
	public static final Map<String, String> passwords = new ConcurrentHashMap<>(), tokens = new ConcurrentHashMap<>(),
			endpoints = new ConcurrentHashMap<>(), devices = new ConcurrentHashMap<>(), links = new ConcurrentHashMap<>();
	/** Message id -> its fields ("from", "to", then the form sent: body, delay, replace_label, X_...). */
	public static final Map<String, Map<String, String>> messages = new ConcurrentHashMap<>();
	private static int next;

	private PushEndpoints() {
	}

	static void register() throws Exception {
		PublisherServer.handle("/locate", ex -> {
			String service = query(ex).get("service");
			boolean known = "auth".equals(service) || "message".equals(service);
			send(ex, known ? HTTP_OK : HTTP_NOT_FOUND, known ? PublisherServer.HOST + ":" + PublisherServer.HTTPS_PORT : "");
		});
		PublisherServer.handle("/authorize", PushEndpoints::authorize);
		PublisherServer.handle("/transports/gcm/endpoints/", ex -> {
			String identity = identity(ex, form(ex));
			if (identity != null)
				send(ex, endpoints.put(last(ex), identity) == null ? HTTP_OK : HTTP_CONFLICT, "");
		});
		PublisherServer.handle("/devices/mydevice", ex -> {
			Map<String, String> f = form(ex);
			String identity = identity(ex, f);
			if (identity != null) {
				devices.put(identity, f.get("model") + "/" + f.get("carrier") + "/" + f.get("country") + "/" + f.get("language"));
				send(ex, HTTP_OK, "");
			}
		});
		PublisherServer.handle("/users/me/credentials", ex -> {
			Map<String, String> f = form(ex);
			String identity = identity(ex, f);
			if (identity == null)
				return;
			String credential = f.get("credential"), password = f.get("password");
			boolean ok = credential != null && !credential.isEmpty() && password != null && !password.isEmpty();
			if (ok)
				links.put(credential, identity);
			send(ex, ok ? HTTP_OK : HTTP_BAD_REQUEST, "");
		});
		PublisherServer.handle("/messages/gcm/", PushEndpoints::messages);
	}

	private static synchronized void authorize(HttpExchange ex) throws java.io.IOException {
		Map<String, String> q = query(ex);
		String user = q.get("username"), password = q.get("password"), type = q.get("credential_type");
		if (user == null || user.isEmpty() || password == null || password.isEmpty() || type == null || type.isEmpty()) {
			send(ex, HTTP_BAD_REQUEST, "");
			return;
		}
		String identity = type + ":" + user;
		if (!password.equals(passwords.computeIfAbsent(identity, k -> password))) {
			send(ex, HTTP_UNAUTHORIZED, "");
			return;
		}
		String token = "t" + (++next) + "." + Integer.toHexString(identity.hashCode());
		tokens.put(token, identity);
		send(ex, HTTP_OK, token);
	}

	private static synchronized void messages(HttpExchange ex) throws java.io.IOException {
		boolean delete = ex.getRequestMethod().equals("DELETE");
		Map<String, String> f = delete ? query(ex) : form(ex);
		String from = identity(ex, f), to = last(ex);
		if (from == null)
			return;
		if (delete) {
			if (f.containsKey("msgids"))
				send(ex, messages.remove(f.get("msgids")) != null ? HTTP_OK : HTTP_NOT_FOUND, "");
			else {
				messages.values().removeIf(m -> from.equals(m.get("from")));
				send(ex, HTTP_OK, "");
			}
		} else if (!tokens.containsValue(to)) {
			send(ex, HTTP_NOT_FOUND, "");
		} else {
			Map<String, String> m = new LinkedHashMap<>();
			m.put("from", from);
			m.put("to", to);
			m.putAll(f);
			m.remove("access_token");
			String id = "m" + (++next);
			messages.put(id, m);
			send(ex, HTTP_OK, "{\"id\":\"" + id + "\"}");
		}
	}

	/** The identity the request's access token was issued to; answers 401 and gives null when there is none. */
	private static String identity(HttpExchange ex, Map<String, String> params) throws java.io.IOException {
		String identity = params.get("access_token") == null ? null : tokens.get(params.get("access_token"));
		if (identity == null)
			send(ex, HTTP_UNAUTHORIZED, "");
		return identity;
	}

	private static String last(HttpExchange ex) {
		String path = ex.getRequestURI().getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
