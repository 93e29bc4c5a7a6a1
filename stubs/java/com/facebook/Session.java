/*
 * Stand-in for the social SDK's login session, with its builder, open request and new-permissions
 * request.
 * It opens without a UI, holds an access token and the permissions granted so far (a request for
 * new publish permissions grants them), and reports each state change to its status callbacks.
 * openActiveSession opens a new session with the read permissions the one it replaces opened with.
 * The application id is the manifest's meta-data "com.facebook.sdk.ApplicationId".
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Session build() {
            return new Session(context);
        }
    }

    public static final class OpenRequest {
        final Activity activity;
        SessionLoginBehavior behavior;
        StatusCallback callback;
        List<String> permissions = new ArrayList<String>();

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior behavior) {
            this.behavior = behavior;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }
    }

    public static final class NewPermissionsRequest {
        final Activity activity;
        final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.activity = activity;
            this.permissions = permissions;
        }
    }

    private static volatile Session activeSession;

    private final String applicationId;
    private final Set<StatusCallback> callbacks = new LinkedHashSet<StatusCallback>();
    private final List<String> permissions = new ArrayList<String>();
    private List<String> readPermissions = new ArrayList<String>();
    private volatile SessionState state = SessionState.CREATED;
    private String accessToken;

    Session(Context context) {
        String id = null;
        try {
            id = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("com.facebook.sdk.ApplicationId");
        } catch (PackageManager.NameNotFoundException e) {
        }
        applicationId = id;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * allowLoginUI is ignored; the SDK, when it is false and no token is cached, opens nothing and
     * returns null.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session replaced = activeSession;
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback).setPermissions(replaced.readPermissions));
        return session;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public synchronized String getAccessToken() {
        return accessToken;
    }

    public synchronized List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    /** Opens for reading with the request's permissions. */
    public void openForRead(OpenRequest request) {
        // No state check: the SDK throws when asked to open a session already opened, but this one
        // reopens with a new token.
        if (request.callback != null)
            callbacks.add(request.callback);
        change(SessionState.OPENING);
        synchronized (this) {
            readPermissions = request.permissions;
            permissions.addAll(request.permissions);
            accessToken = UUID.randomUUID().toString();
        }
        change(SessionState.OPENED);
    }

    /** Asks for publish permissions: they are granted, and the token is renewed. */
    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        // Granted at once; the SDK throws unless the session is open.
        synchronized (this) {
            permissions.addAll(request.permissions);
            accessToken = UUID.randomUUID().toString();
        }
        change(SessionState.OPENED_TOKEN_UPDATED);
    }

    /** Closes the session and forgets its token and permissions. */
    public void closeAndClearTokenInformation() {
        synchronized (this) {
            permissions.clear();
            accessToken = null;
        }
        change(SessionState.CLOSED);
    }

    /** Takes the result of a login or permission activity; this session shows none, so none is pending. */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void change(SessionState newState) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
            callback.call(this, newState, null);
    }
}
