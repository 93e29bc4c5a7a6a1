/*
 * Stand-in for the social SDK's graph request, answered from an in-memory graph that the requests
 * fill: a POST adds its params (less the access token) as an entry under its path, replacing the
 * entry under a "<user>/scores" path; a DELETE removes the entries that match its params (less the
 * access token), all of them when it has none; and every request answers {"data":[...]} with what
 * is then under its path. "me/permissions" lists the session's permissions; "<applicationId>/scores"
 * lists the entries of every "<user>/scores" path, each with "user":{"id":"<user>"}; the root reads
 * the entries under each of its "ids", only their "fields" when it names some; "/fql" answers the
 * friends-of-me queries from the entries of "me/friends" ("uid" is a friend's "id", is_app_user its
 * "installed"), with LIMIT and OFFSET applied and only the selected columns, and any other query
 * with an error. With no session or a closed one it answers with an error. executeAsync() runs the
 * request and calls the callback at once, on the calling thread, where the SDK's runs it in the
 * background.
 */
package com.facebook;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    /** The request-completion callback. */
    public interface Callback {
        void onCompleted(Response response);
    }

    private static final Map<String, JSONArray> graph = new HashMap<String, JSONArray>();
    /** The friends-of-me query: selected columns, is_app_user filter, LIMIT and OFFSET. */
    private static final Pattern FRIENDS_QUERY = Pattern.compile("SELECT ([\\w,]+) FROM user WHERE uid IN "
            + "\\(SELECT uid2 FROM friend WHERE uid1 = me\\(\\)\\)(?: AND is_app_user = ([01]))?(?: LIMIT (\\d+) OFFSET (\\d+))?");

    private final Session session;
    private final String graphPath;
    private final Bundle params;
    private final HttpMethod method;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle params, HttpMethod method, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.params = params;
        this.method = method;
        this.callback = callback;
    }

    /**
     * This returns nothing, whereas the SDK's executeAsync returns the RequestAsyncTask it starts.
     */
    public void executeAsync() {
        Response response;
        try {
            response = execute();
        } catch (JSONException e) {
            response = new Response(null, e.toString());
        }
        callback.onCompleted(response);
    }

    private Response execute() throws JSONException {
        if (session == null || !session.isOpened())
            return new Response(null, "No open session");
        String path = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        JSONArray data = new JSONArray();
        synchronized (graph) {
            if (path.equals("me/permissions")) {
                for (String permission : session.getPermissions())
                    data.put(new JSONObject().put("permission", permission).put("status", "granted"));
            } else if (path.equals(session.getApplicationId() + "/scores")) {
                for (Map.Entry<String, JSONArray> node : graph.entrySet()) {
                    String[] user = node.getKey().split("/");
                    if (user.length != 2 || !user[1].equals("scores") || node.getKey().equals(path))
                        continue;
                    for (int i = 0; i < node.getValue().length(); i++)
                        data.put(new JSONObject(node.getValue().getJSONObject(i).toString())
                                .put("user", new JSONObject().put("id", user[0])));
                }
            } else if (path.isEmpty()) {
                String fields = params.getString("fields");
                for (String id : params.getString("ids", "").split(",")) {
                    JSONArray entries = graph.get(id.trim());
                    for (int i = 0; entries != null && i < entries.length(); i++)
                        data.put(fields == null ? entries.get(i) : new JSONObject(entries.getJSONObject(i), fields.split(",")));
                }
            } else if (path.equals("fql")) {
                Matcher query = FRIENDS_QUERY.matcher(params.getString("q", ""));
                if (!query.matches())
                    return new Response(null, "Unsupported query: " + params.getString("q"));
                int offset = query.group(4) == null ? 0 : Integer.parseInt(query.group(4));
                int limit = query.group(3) == null ? Integer.MAX_VALUE : Integer.parseInt(query.group(3));
                JSONArray friends = graph.get("me/friends");
                for (int i = 0; friends != null && i < friends.length() && data.length() < limit; i++) {
                    JSONObject friend = friends.getJSONObject(i);
                    if ((query.group(2) != null && friend.optBoolean("installed") != query.group(2).equals("1")) || offset-- > 0)
                        continue;
                    JSONObject row = new JSONObject();
                    for (String column : query.group(1).split(","))
                        row.putOpt(column, friend.opt(column.equals("uid") ? "id" : column));
                    data.put(row);
                }
            } else {
                JSONObject entry = new JSONObject();
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    if (!key.equals("access_token"))
                        entry.put(key, value instanceof Number ? value : String.valueOf(value));
                }
                if (method == HttpMethod.POST) {
                    if (!graph.containsKey(path) || path.endsWith("/scores"))
                        graph.put(path, new JSONArray());
                    graph.get(path).put(entry);
                } else if (method == HttpMethod.DELETE && graph.containsKey(path)) {
                    JSONArray kept = new JSONArray();
                    for (int i = 0; i < graph.get(path).length(); i++)
                        if (!matches(graph.get(path).getJSONObject(i), entry))
                            kept.put(graph.get(path).get(i));
                    graph.put(path, kept);
                }
                append(data, graph.get(path));
            }
        }
        return new Response(new JSONObject().put("data", data), null);
    }

    /** Whether the entry holds every value of wanted. */
    private static boolean matches(JSONObject entry, JSONObject wanted) throws JSONException {
        for (Iterator<String> keys = wanted.keys(); keys.hasNext();) {
            String key = keys.next();
            if (!wanted.getString(key).equals(entry.optString(key, null)))
                return false;
        }
        return true;
    }

    private static void append(JSONArray data, JSONArray entries) throws JSONException {
        for (int i = 0; entries != null && i < entries.length(); i++)
            data.put(entries.get(i));
    }
}
