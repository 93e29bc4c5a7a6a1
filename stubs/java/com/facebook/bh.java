/* Stand-in for the social SDK's request for new publish permissions (obfuscated name, as the code uses it). */
package com.facebook;

import android.app.Activity;

import java.util.List;

public class bh {
    final Activity activity;
    final List<String> permissions;

    public bh(Activity activity, List<String> permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }
}
