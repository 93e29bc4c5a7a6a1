package publisher;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the offer page's servers: the offer page itself, the download links of its items
 * and the billing server that the SMS purchase asks (not the real services). The catalog is the
 * few items below. Billing answers unpaid (a pending status) unless a test's own call paid the
 * purchase's transaction code.
 */
public final class DirectIgpEndpoints {

	/** Items of the catalog: id, platform, kind (buy, download, downloadfree). */
	static final String[][] CATALOG = { { "A8PH_NITRO", "1001", "2", "buy" }, { "A8PH_CAR", "1002", "2", "download" },
			{ "A8PH_TRACK", "1003", "2", "downloadfree" } };

	/** Transaction codes whose purchase a test's own call has set paid. */
	public static final Set<String> paid = ConcurrentHashMap.newKeySet();
	/** The billing requests received: their query and headers, and when they came (ms). */
	public static final List<Map<String, String>> billingRequests = new ArrayList<>();
	/** The number of coming billing requests a test's own call has made the server too busy to answer (503). */
	public static volatile int busy;

	/** The transaction codes given: user and item of each. */
	public static final Map<String, String[]> transactions = new ConcurrentHashMap<>();
	private static final Random random = new Random();

	private DirectIgpEndpoints() {
	}

	static void register() throws Exception {
		PublisherServer.handle("/redir/freemium/hddirectigp.php", DirectIgpEndpoints::offerPage);
		PublisherServer.handle("/freemium/game/", DirectIgpEndpoints::downloadLink);
		PublisherServer.handle("/billing/", DirectIgpEndpoints::billing);
	}

	/** The offers for the game and language asked, one link of each kind, and an installed game to play. */
	public static void offerPage(HttpExchange ex) throws java.io.IOException {
		Map<String, String> q = PublisherServer.query(ex);
		StringBuilder page = new StringBuilder("<html><body><h1>" + q.get("from") + " " + q.get("lg") + "</h1>\n");
		for (String[] item : CATALOG)
			page.append(item[3].equals("buy") ? "<a href=\"buy:" + item[0] + "|" + item[1] + "|" + item[2] + "\">"
					: "<a href=\"" + item[3] + ":" + item[1] + "|" + item[2] + "\">").append(item[0]).append("</a>\n");
		page.append("<a href=\"play:com.solsatra.android.HEP.GloftA8PH\">play</a>\n</body></html>");
		ex.getResponseHeaders().set("Content-Type", "text/html");
		PublisherServer.send(ex, 200, page.toString());
	}

	/** b=<op>|<product>|<platform>|<nonce>: the item's link, signed with the nonce XOR 0xD0A4; an item not in the catalog gets an error. */
	public static void downloadLink(HttpExchange ex) throws java.io.IOException {
		String[] b = PublisherServer.query(ex).getOrDefault("b", "").split("[|]");
		for (String[] item : CATALOG)
			if (b.length == 4 && item[1].equals(b[1]) && item[2].equals(b[2])) {
				int nonce = Integer.parseInt(b[3]) ^ 0xD0A4;
				PublisherServer.send(ex, 200, "SUCCESS|10003|" + nonce + "|http://ads.publisher.example/download/" + item[0] + "?op=" + b[0] + "\n");
				return;
			}
		PublisherServer.send(ex, 200, "ERROR|10004|unknown item");
	}

	/**
	 * op=code&user&item: a new transaction code for the user's purchase of the item, "0|<code>".
	 * op=status&user&code: "0|OK" once the code is paid, "0|PENDING" before; "404|UNKNOWN" for a
	 * code that is not the user's.
	 */
	public static void billing(HttpExchange ex) throws java.io.IOException {
		Map<String, String> q = PublisherServer.query(ex);
		Map<String, String> seen = new LinkedHashMap<>(q);
		ex.getRequestHeaders().forEach((k, v) -> seen.put("header:" + k.toLowerCase(), v.get(0)));
		seen.put("time", String.valueOf(System.currentTimeMillis()));
		synchronized (billingRequests) {
			billingRequests.add(seen);
		}
		if (busy > 0) {
			busy--;
			PublisherServer.send(ex, 503, "");
		} else if ("code".equals(q.get("op"))) {
			String code = String.valueOf(10000 + random.nextInt(90000));
			transactions.put(code, new String[] { q.get("user"), q.get("item") });
			PublisherServer.send(ex, 200, "0|" + code);
		} else {
			String[] t = transactions.get(String.valueOf(q.get("code")));
			if (t == null || !t[0].equals(q.get("user")))
				PublisherServer.send(ex, 200, "404|UNKNOWN");
			else
				PublisherServer.send(ex, 200, paid.contains(q.get("code")) ? "0|OK" : "0|PENDING");
		}
	}
}
