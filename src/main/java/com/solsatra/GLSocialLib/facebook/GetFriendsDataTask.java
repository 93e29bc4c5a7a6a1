/*
 * Assembles an FQL query over the current user's friends from four options and sends it as the q
 * parameter of an asynchronous GET to /fql, with GetFriendsDataCallback forwarding the reply under
 * "GetFriendsData". The unfiltered flag decides whether installedOnly matters at all, and limit
 * decides whether offset is used.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;

final class GetFriendsDataTask implements Runnable {
    final boolean unfiltered;
    final boolean installedOnly;
    final int limit;
    final int offset;

    GetFriendsDataTask(boolean unfiltered, boolean installedOnly, int limit, int offset) {
        this.unfiltered = unfiltered;
        this.installedOnly = installedOnly;
        this.limit = limit;
        this.offset = offset;
    }

    @Override
    public void run() {
        String access_token = FacebookAndroidGLSocialLib.getAccessToken();
        Bundle params = new Bundle();
        params.putString("access_token", access_token);
        if (access_token != null) {
            Log.i("FacebookAndroidGLSocialLib", "GetFriendsData, access_token present");
        }
        // The friend subquery is closed inside the base string, so every clause appended below
        // filters or pages the outer user rows.
        String queryString = "SELECT uid,name,profile_update_time,sex,pic FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me())";
        // When filtering, installedOnly picks is_app_user = 1 or is_app_user = 0; with unfiltered
        // true installedOnly is ignored.
        if (!unfiltered) {
            queryString += " AND is_app_user = ";
            if (installedOnly) {
                queryString += "1";
            } else {
                queryString += "0";
            }
        }
        // Paging applies only for a positive limit; zero or a negative limit drops both clauses,
        // so offset has no effect. Example: unfiltered false, installedOnly true, limit 25, offset
        // 50 appends " AND is_app_user = 1 LIMIT 25 OFFSET 50".
        if (limit > 0) {
            queryString += " LIMIT " + limit + " OFFSET " + offset;
        }
        Log.i("FacebookAndroidGLSocialLib", "GetFriendsData, queryString: " + queryString);
        params.putString("q", queryString);
        new Request(
            Session.getActiveSession(),
            "/fql",
            params,
            HttpMethod.GET,
            new GetFriendsDataCallback(this)
        ).executeAsync();
    }
}
