package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the publisher's servers (push locator and push service, splash, offer page,
 * download links, billing) and the one Google REST endpoint the game calls. It is not the real
 * service: one small local server, started in-process on 127.0.0.1 by tests and runs, whose
 * answers are computed from the requests. The code's hostnames reach it through the hosts file
 * beside this folder (-Djdk.net.hosts.file, from the Maven property hosts.file). Plain HTTP listens on 80 and on the locator's 20000,
 * HTTPS on 443 with a self-signed certificate made at start and trusted by this JVM.
 */
public final class PublisherServer {

	/** The address the hosts file gives the locator's name (127.0.0.1; another loopback address lets two runs share a machine). */
	public static final String HOST = address("locator.example");
	public static final int HTTP_PORT = 80, LOCATOR_PORT = 20000, HTTPS_PORT = 443;

	private static final List<HttpServer> servers = new ArrayList<>();

	private PublisherServer() {
	}

	private static String address(String name) {
		try {
			return java.net.InetAddress.getByName(name).getHostAddress();
		} catch (IOException e) {
			return "127.0.0.1";
		}
	}

	/** Starts the servers once per JVM; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (!servers.isEmpty())
			return;
		SSLContext ssl = selfSigned();
		servers.add(HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 16));
		servers.add(HttpServer.create(new InetSocketAddress(HOST, LOCATOR_PORT), 16));
		HttpsServer https = HttpsServer.create(new InetSocketAddress(HOST, HTTPS_PORT), 16);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		servers.add(https);
		for (HttpServer s : servers) {
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "publisher-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
		}
		// Each area's endpoints, in a file of their own beside this one.
		SplashEndpoints.register();
		PushEndpoints.register();
		GameApiEndpoints.register();
		DirectIgpEndpoints.register();
	}

	/** Serves the path (and everything below it) on every port. */
	public static synchronized void handle(String path, HttpHandler handler) throws Exception {
		start();
		for (HttpServer s : servers) {
			try {
				s.removeContext(path);
			} catch (IllegalArgumentException absent) {
			}
			s.createContext(path, handler);
		}
	}

	/** Makes a key pair with keytool, serves with it and makes it this JVM's only trusted certificate. */
	private static SSLContext selfSigned() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"), "publisher-server-" + ProcessHandle.current().pid());
		dir.mkdirs();
		File keys = new File(dir, "keys.p12"), trust = new File(dir, "trust.p12");
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		String san = "san=ip:" + HOST + ",dns:localhost,dns:ads.studio.example,dns:ads.publisher.example,dns:iap.publisher.example,dns:secure.publisher.example,dns:www.googleapis.com";
		run(keytool, "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "server", "-dname", "CN=localhost",
				"-ext", san, "-validity", "30", "-storetype", "PKCS12", "-keystore", keys.getPath(), "-storepass", "changeit");
		run(keytool, "-exportcert", "-alias", "server", "-keystore", keys.getPath(), "-storepass", "changeit",
				"-file", new File(dir, "server.crt").getPath());
		run(keytool, "-importcert", "-noprompt", "-alias", "server", "-file", new File(dir, "server.crt").getPath(),
				"-storetype", "PKCS12", "-keystore", trust.getPath(), "-storepass", "changeit");
		System.setProperty("javax.net.ssl.trustStore", trust.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keys)) {
			ks.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "changeit".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	private static void run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		p.getInputStream().readAllBytes();
		if (p.waitFor() != 0)
			throw new IOException("failed: " + String.join(" ", cmd));
	}

	// Helpers for the endpoint classes.

	/** The query's parameters, decoded, in order. */
	public static Map<String, String> query(HttpExchange ex) {
		return params(ex.getRequestURI().getRawQuery());
	}

	/** A form body's parameters, decoded, in order. */
	public static Map<String, String> form(HttpExchange ex) throws IOException {
		return params(body(ex));
	}

	public static String body(HttpExchange ex) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	public static Map<String, String> params(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty())
			return m;
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	public static void send(HttpExchange ex, int status, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}
}
