package publisher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the publisher's splash server: with check=1 it answers "1" when the request names
 * everything a page is made from (game, language, device id, size), else "0"; without it, the
 * page itself, built from the request, whose links use the game's schemes. Clicks (and the
 * engine's pings of them) are counted by their query.
 */
public final class SplashEndpoints {

	/** The query of each click received, in order. */
	public static final List<String> clicks = new CopyOnWriteArrayList<String>();

	private SplashEndpoints() {
	}

	static void register() throws Exception {
		PublisherServer.handle("/redir/ads/splashscreen_view.php", ex -> {
			Map<String, String> q = PublisherServer.query(ex);
			boolean complete = true;
			for (String key : new String[] { "from", "lg", "udid", "width", "height" })
				complete &= q.containsKey(key) && !q.get(key).isEmpty();
			if ("1".equals(q.get("check"))) {
				PublisherServer.send(ex, 200, complete ? "1" : "0");
				return;
			}
			PublisherServer.send(ex, 200, "<html><body style='width:" + q.get("width") + "px;height:" + q.get("height")
					+ "px'><p>" + q.get("from") + " " + q.get("lg") + "</p><a href='goto:shop'>shop</a> <a href='exit:'>close</a></body></html>");
		});
		PublisherServer.handle("/redir/ads/splashscreen_click.php", ex -> {
			clicks.add(ex.getRequestURI().getRawQuery());
			PublisherServer.send(ex, 200, "<html><body>click " + clicks.size() + "</body></html>");
		});
	}
}
