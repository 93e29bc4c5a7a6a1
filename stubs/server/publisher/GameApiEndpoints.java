package publisher;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.games.c_2;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Google Games Management REST call the game makes (www.googleapis.com): resetting
 * the player's achievements. The OAuth token names the player (tokens issued by the GoogleAuthUtil
 * stand-in); the achievements are those the games-client stand-in holds for that account.
 */
final class GameApiEndpoints {
	private GameApiEndpoints() {
	}

	static void register() throws Exception {
		// Any method is served here; Games Management takes reset only as POST.
		PublisherServer.handle("/games/v1management/achievements/reset", ex -> {
			String auth = ex.getRequestHeaders().getFirst("Authorization");
			String account = auth == null || !auth.startsWith("OAuth ") ? null : GoogleAuthUtil.TOKENS.get(auth.substring(6));
			if (account == null) {
				PublisherServer.send(ex, 401, "{\"error\":{\"code\":401,\"message\":\"Invalid Credentials\"}}");
				return;
			}
			Map<String, Integer> reset = c_2.ACHIEVEMENTS.remove(account);
			try {
				JSONArray results = new JSONArray();
				if (reset != null)
					for (String id : reset.keySet())
						results.put(new JSONObject().put("kind", "gamesManagement#achievementResetResponse")
								.put("definitionId", id).put("updateOccurred", true));
				PublisherServer.send(ex, 200, new JSONObject().put("kind", "gamesManagement#achievementResetAllResponse")
						.put("results", results).toString());
			} catch (JSONException e) {
				PublisherServer.send(ex, 500, e.toString());
			}
		});
	}
}
