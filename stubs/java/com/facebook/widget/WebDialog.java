/*
 * Stand-in for the social SDK's web dialog: its builders for the game-request ("apprequests") and
 * feed dialogs, and its complete listener. A built dialog is a plain alert dialog that shows the
 * params; OK completes with the params and the new object's id ("request", or "post_id" for a feed
 * dialog), Cancel completes with an error.
 */
package com.facebook.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    static class BuilderBase<CONCRETE extends BuilderBase<?>> {
        private static int lastId;

        private final Context context;
        private final String action;
        private final Bundle params;
        private OnCompleteListener listener;

        /**
         * The session is ignored here, while the SDK's builder rejects a session that is not open
         * with a FacebookException.
         */
        protected BuilderBase(Context context, Session session, String action, Bundle params) {
            this.context = context;
            this.action = action;
            this.params = params;
        }

        @SuppressWarnings("unchecked")
        public CONCRETE setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return (CONCRETE) this;
        }

        public Dialog build() {
            StringBuilder text = new StringBuilder();
            for (String key : params.keySet())
                text.append(key).append(": ").append(params.get(key)).append('\n');
            return new AlertDialog.Builder(context).setTitle(action).setMessage(text)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle values = new Bundle(params);
                            // The ids are a counter shared by all dialogs in the process, so the
                            // first OK gives "1", then "2", where the SDK's ids come from its
                            // server.
                            values.putString(action.equals("feed") ? "post_id" : "request", String.valueOf(++lastId));
                            listener.onComplete(values, null);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            // Cancel gives a plain FacebookException here, where the SDK's dialog
                            // gives its FacebookOperationCanceledException subclass.
                            listener.onComplete(null, new FacebookException("User canceled"));
                        }
                    }).create();
        }
    }

    public static class RequestsDialogBuilder extends BuilderBase<RequestsDialogBuilder> {
        public RequestsDialogBuilder(Context context, Session session, Bundle params) {
            super(context, session, "apprequests", params);
        }
    }

    public static class FeedDialogBuilder extends BuilderBase<FeedDialogBuilder> {
        public FeedDialogBuilder(Context context, Session session, Bundle params) {
            super(context, session, "feed", params);
        }
    }
}
