/*
 * Stand-in for the social SDK's game-request ("apprequests") dialog builder (obfuscated names, as
 * the code uses them). The dialog shows the params; OK completes with the params and the new
 * object's id ("request", or "post_id" for a feed dialog), Cancel completes with an error.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.Session;

public class bs {
    private static int lastId;

    private final Context context;
    private final String action;
    private final Bundle params;
    private br listener;

    public bs(Context context, Session session, Bundle params) {
        this(context, "apprequests", session, params);
    }

    protected bs(Context context, String action, Session session, Bundle params) {
        this.context = context;
        this.action = action;
        this.params = params;
    }

    public bs a(br listener) {
        this.listener = listener;
        return this;
    }

    public Dialog a() {
        StringBuilder text = new StringBuilder();
        for (String key : params.keySet())
            text.append(key).append(": ").append(params.get(key)).append('\n');
        return new AlertDialog.Builder(context).setTitle(action).setMessage(text)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle values = new Bundle(params);
                        values.putString(action.equals("feed") ? "post_id" : "request", String.valueOf(++lastId));
                        listener.a(values, null);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        listener.a(null, new com.facebook.v("User canceled"));
                    }
                }).create();
    }
}
