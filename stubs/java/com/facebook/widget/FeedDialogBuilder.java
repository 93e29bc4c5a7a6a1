/* Stand-in for the social SDK's feed dialog builder; it works as bs does, for the "feed" action. */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;

public class FeedDialogBuilder extends bs {
    public FeedDialogBuilder(Context context, Session session, Bundle params) {
        super(context, "feed", session, params);
    }
}
