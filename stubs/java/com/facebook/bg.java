/* Stand-in for the social SDK's session builder (obfuscated name, as the code uses it). */
package com.facebook;

import android.content.Context;

public class bg {
    private final Context context;

    public bg(Context context) {
        this.context = context;
    }

    public Session a() {
        return new Session(context);
    }
}
