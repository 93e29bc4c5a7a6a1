/* Stand-in for the social SDK's open request (obfuscated name and setters, as the code uses them). */
package com.facebook;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class bi {
    final Activity activity;
    SessionLoginBehavior behavior;
    Session.StatusCallback callback;
    List<String> permissions = new ArrayList<String>();

    public bi(Activity activity) {
        this.activity = activity;
    }

    public bi b(SessionLoginBehavior behavior) {
        this.behavior = behavior;
        return this;
    }

    public bi b(Session.StatusCallback callback) {
        this.callback = callback;
        return this;
    }

    public bi b(List<String> permissions) {
        this.permissions = permissions;
        return this;
    }
}
