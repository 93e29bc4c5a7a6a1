/*
 * Runs sign-in for up to three Play services clients, chosen by a bit mask. setup builds the
 * requested clients with one shared scope list. onStart or checkLogin then connect them one at a
 * time in games, plus, appstate order, and a(Bundle) records each success and moves on to the
 * next. When every requested bit is connected, an AccessTokenFetcher starts. Failures arrive in
 * a(ConnectionResult): an automatic attempt tells the listener at once, while a user-started one
 * opens the result's resolution and resumes in onActivityResult. giveUp, g() and signOut clear
 * autoSignIn, so the next onStart does not reconnect on its own.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.appstate.AppStateClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.plus.PlusOneButton;

import java.util.Vector;

/**
 * setup passes this helper as both listener arguments to every client builder, and signOut passes
 * it as the i_2 argument to gamesClient.a, so its a(Bundle), a(ConnectionResult), g() and i() hold
 * the connection state.
 */
public class GameHelper implements com.google.android.gms.common.b_2, com.google.android.gms.common.c_2, com.google.android.gms.games.i_2
{
    /**
     * Bit flags used by requestedClients, connectedClients and connectingClient; each client owns
     * one bit, so masks combine with | and are tested with &.
     */
    public static final int CLIENT_NONE = 0;
    public static final int CLIENT_GAMES = 1;
    public static final int CLIENT_PLUS = 2;
    public static final int CLIENT_APPSTATE = 4;
    public static final int CLIENT_ALL = 7; // CLIENT_GAMES | CLIENT_PLUS | CLIENT_APPSTATE
    public PlusOneButton plusOneButton;
    /**
     * Static, so it is shared by every helper; it is reset to an empty string before each
     * AccessTokenFetcher starts and on disconnect or sign-out.
     */
    public static String pendingToken = "";
    Activity activity;
    Context context;
    com.google.android.gms.games.c_2 gamesClient;
    com.google.android.gms.plus.a_2 plusClient;
    AppStateClient appStateClient;
    /**
     * Mask of clients chosen in setup; connectNextClient compares it with connectedClients to find
     * what is still pending.
     */
    int requestedClients;
    int connectedClients;
    /**
     * Holds the single bit of the client whose connection is in progress; a(Bundle) ORs it into
     * connectedClients, and onActivityResult retries it after a resolution.
     */
    int connectingClient;
    /**
     * Last failure passed to a(ConnectionResult); while it is non-null, checkLogin resumes
     * resolution instead of restarting, and giveUp uses its status code for the error dialog.
     */
    ConnectionResult connectionResult;
    SignInListener listener;
    /**
     * When false, onStart skips connecting; giveUp, g() and signOut clear it, while checkLogin and
     * onSignInSucceeded set it again.
     */
    boolean autoSignIn;
    boolean signedIn;
    /**
     * Picks the failure path in a(ConnectionResult): false reports to the listener at once, true
     * starts the result's resolution; only checkLogin sets it.
     */
    boolean userInitiatedSignIn;
    /**
     * True while the resolution activity started in resolveConnectionResult is open, so that
     * onStart does not begin a second connection run.
     */
    boolean expectingActivityResult;
    String invitationId;
    String[] scopes;
    boolean debugLog;
    String debugTag;
    /**
     * Request code for the resolution activity; onActivityResult ignores every other code.
     */
    final static int requestResolve = 1003;
    /**
     * Request code given to the Play services error dialog in showErrorDialog.
     */
    final static int errorDialogRequestCode = 9002;

    /**
     * Every field gets its default before the activity is stored, and autoSignIn starts true so
     * the first onStart connects without user action; no client exists until setup runs.
     */
    public GameHelper(Activity activity)
    {
        plusOneButton = null;
        this.activity = null;
        context = null;
        gamesClient = null;
        plusClient = null;
        requestedClients = CLIENT_NONE;
        connectedClients = CLIENT_NONE;
        connectingClient = CLIENT_NONE;
        autoSignIn = true;
        signedIn = false;
        connectionResult = null;
        userInitiatedSignIn = false;
        expectingActivityResult = false;
        debugLog = false;
        debugTag = "BaseGameActivity";
        listener = null;
        this.activity = activity;
        context = activity;
        plusOneButton = new PlusOneButton(activity);
        plusOneButton.a(2);
    }

    /**
     * Games-only form of setup.
     */
    private void setup(SignInListener signinListener)
    {
        setup(signinListener, CLIENT_GAMES);
    }

    /**
     * The first scope gets the oauth2: prefix and each later one a single space, so adding two
     * scopes yields oauth2:, the first scope, a space and the second; a null builder is only
     * logged.
     */
    private void addToScope(StringBuilder stringbuilder, String s1)
    {
        log((new StringBuilder()).append("addToScope: ").append(s1).toString());
        if (stringbuilder != null)
        {
            if (stringbuilder.length() == 0)
                stringbuilder.append("oauth2:");
            else
                stringbuilder.append(" ");

            stringbuilder.append(s1);
        }
    }

    /**
     * Disconnects each client whose bit is in the mask, whose field is set and whose b() returns
     * true, clearing that bit from connectedClients before calling d().
     */
    private void killConnections(int i)
    {
        log("killConnections()");
        if ((i & CLIENT_GAMES) != 0 && gamesClient != null && gamesClient.b())
        {
            // -2 is ~CLIENT_GAMES, so connectedClients 7 becomes 6.
            connectedClients = connectedClients & -2; // clear CLIENT_GAMES
            if(gamesClient!=null)
                gamesClient.d();
        }
        if ((i & CLIENT_PLUS) != 0 && plusClient != null && plusClient.b())
        {
            // -3 is ~CLIENT_PLUS: 7 becomes 5.
            connectedClients = connectedClients & -3; // clear CLIENT_PLUS
            if(plusClient!=null)
                plusClient.d();
        }
        if ((i & CLIENT_APPSTATE) != 0 && appStateClient != null && appStateClient.b())
        {
            // -5 is ~CLIENT_APPSTATE: 7 becomes 3.
            connectedClients = connectedClients & -5; // clear CLIENT_APPSTATE
            if(appStateClient!=null)
                appStateClient.d();
        }
    }

    /**
     * User-recoverable codes get the Play services dialog; any other code is only turned into a
     * user message and a detail string for the debug log, so nothing appears on screen for it.
     */
    private void showErrorDialog(int errorCode)
    {
        log("showErrorDialog");
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode))
        {
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode, activity, errorDialogRequestCode, null);
            // The null check skips show when no dialog is returned.
            if (dialog != null)
                dialog.show();
        }
        else
        {
            // s is the user-facing text and s1 the technical detail; both end up in one log line.
            String s1 = null;
            String s = null;
            switch (errorCode)
            {
            case 0:
                s = "Sign-in successful.";
                s1 = "SUCCESS";
                break;

            case 1:
                s = "Cannot sign-in. Verify that Google Play services are correctly installed and try again.";
                s1 = "SERVICE_MISSING. Google Play services may not be installed on the device.";
                break;

            case 2:
                s = "A newer version of Google Play services is required. Please update and try again.";
                s1 = "SERVICE_VERSION_UPDATE_REQUIRED. Must install newer version of Google Play services.";
                break;

            case 3:
                s = "Cannot sign-in. Verify that Google Play services are enabled and try again.";
                s1 = "SERVICE_DISABLED: Google Play services may have been manually disabled.";
                break;


            case 5:
                s = "Invalid account. Try using a different account.";
                s1 = "INVALID_ACCOUNT";
                break;

            case 7:
                s = "There was a network problem while connecting. Please check that you are online and try again later.";
                s1 = "NETWORK_ERROR: check connection, try again.";
                break;

            case 8:
                s = "Internal error. Please try again later.";
                s1 = "INTERNAL_ERROR";
                break;

            case 4:
                s = "There was an issue with sign-in.";
                s1 = "SIGN_IN_REQUIRED";
                break;

            case 6:
                s = "There was a sign-in issue that could not be resolved.";
                s1 = "RESOLUTION_REQUIRED: Result resolution is required, but was not performed.";
                break;

            case 10:
                s = "Application configuration problem.";
                s1 = "DEVELOPER_ERROR: Check package name, signing certificate, app ID.";
                break;

            case 9:
                s = "Cannot sign-in. Verify that Google Play services are correctly set up and try again.";
                s1 = "SERVICE_INVALID. Google Play services may need to be reinstalled on device.";
                break;

            case 11:
                s = "Cannot verify application license.";
                s1 = "LICENSE_CHECK_FAILED: app license could not be verified.";
                break;

            // Codes outside 0 to 11 fall here; the detail adds the stored connectionResult's c()
            // value when a result exists.
            default:
                s = "An unexpected error occurred during sign-in. Try again later.";
                if (connectionResult != null)
                    s1 = (new StringBuilder()).append("Unexpected error: ").append(connectionResult.c()).toString();
                else
                    s1 = "Unexpected error";
                break;
            }
            // Every branch assigns s1, so the combined line is always built and logged while
            // debugLog is on.
            if (s1 != null)
            {
                s1 = (new StringBuilder()).append("ERROR CODE ").append(errorCode).append(": message=").append(s).append("; details=").append(s1).toString();
                log(s1);
            }
        }
    }

    /**
     * Throws rather than returning null when setup did not request CLIENT_APPSTATE.
     */
    private AppStateClient getAppStateClient()
    {
        log("getAppStateClient()");
        if (appStateClient == null)
            throw new IllegalStateException("No AppStateClient. Did you request it at setup?");
        else
            return appStateClient;
    }

    /**
     * Starts a fresh run: connected bits and any earlier invitation ID are cleared, so
     * connectNextClient begins again with the first requested client.
     */
    private void startConnections()
    {
        log("startConnections()");
        connectedClients = CLIENT_NONE;
        invitationId = null;
        connectNextClient();
    }

    /**
     * Picks the next requested client that is not yet connected, always in the order games, plus,
     * appstate. With requested 7 and connected 1, 6 is pending, so plus goes next. When none remain, a
     * token fetch starts instead of a success callback.
     */
    private void connectNextClient()
    {
        log("connectNextClient()");
        int pendingClients = requestedClients & ~connectedClients;
        if (pendingClients == 0)
        {
            log("All clients now connected");
            log("onConnected: Plus client connected, getting token");
            // pendingToken is emptied before the fetcher starts, so the value from an earlier run
            // does not remain while it works.
            pendingToken = "";
            new AccessTokenFetcher(this).start();
            return;
        }
        try
        {
            // A pending bit whose client field is null cannot be picked; if no branch matches, the
            // AssertionError reports both masks.
            if (gamesClient != null
                && (pendingClients & CLIENT_GAMES) != 0)
            {
                log("Connecting GamesClient.");
                connectingClient = CLIENT_GAMES;
            }
            else if (plusClient != null
                && (pendingClients & CLIENT_PLUS) != 0)
            {
                log("Connecting PlusClient.");
                connectingClient = CLIENT_PLUS;
            }
            else if (appStateClient != null && (pendingClients & CLIENT_APPSTATE) != 0)
            {
                log("Connecting AppStateClient.");
                connectingClient = CLIENT_APPSTATE;
            } else
            {
                throw new AssertionError((new StringBuilder()).append("Not all clients connected, yet no one is next. R=").append(requestedClients).append(", C=").append(connectedClients).toString());
            }
            connectCurrentClient();
        }
        catch (Exception exception)
        {
            // An Exception thrown while picking or starting a connection ends the run through
            // giveUp, which turns off auto sign-in and notifies the listener.
            android.util.Log.e(debugTag, "*** EXCEPTION while attempting to connect. Details follow.");
            exception.printStackTrace();
            giveUp();
        }
    }

    /**
     * Starts whichever client connectingClient names; for CLIENT_NONE or a combined mask nothing
     * is called. In this class, a(Bundle) is the method that records a connected client and
     * continues the chain.
     */
    private void connectCurrentClient()
    {
        log("connectCurrentClient()");
        switch (connectingClient)
        {
            case CLIENT_GAMES:
                gamesClient.a();
                break;
            case CLIENT_PLUS:
                plusClient.a();
                break;
            case CLIENT_APPSTATE:
                appStateClient.a();
                break;
        }
    }

    /**
     * A result that has a resolution starts the resolution activity under requestResolve, and the
     * run resumes in onActivityResult; a null result, or one whose a() is false, ends in giveUp.
     */
    private void resolveConnectionResult()
    {
        log((new StringBuilder()).append("resolveConnectionResult: trying to resolve result: ").append(connectionResult).toString());
        if (connectionResult != null && connectionResult.a())
        {
            log("result has resolution. Starting it.");
            try
            {
                // Set before the activity starts, so an onStart that arrives while it is open
                // returns early instead of restarting connections.
                expectingActivityResult = true;
                connectionResult.a(activity, requestResolve);
            }
            catch (IntentSender.SendIntentException senderintentexception)
            {
                log("SendIntentException.");
                // When the resolution cannot be launched, the same client's connection is simply
                // started again.
                connectCurrentClient();
            }
        } else
        {
            log("resolveConnectionResult: result has no resolution. Giving up.");
            giveUp();
        }
    }

    /**
     * Disconnects every client and drops the activity and context; onStart must store a new
     * activity before showErrorDialog or resolveConnectionResult use it again.
     */
    private void onStopDisconnect()
    {
        log("onStop: disconnecting clients.");
        killConnections(CLIENT_ALL);
        signedIn = false;
        activity = null;
        context = null;
    }

    private String getInvitationId()
    {
        return invitationId;
    }

    /**
     * Same token restart as the end of connectNextClient.
     */
    private void fetchPlusToken()
    {
        pendingToken = "";
        new AccessTokenFetcher(this).start();
    }

    public final com.google.android.gms.games.c_2 getGamesClient()
    {
        log("getGamesClient()");
        if (gamesClient == null)
            throw new IllegalStateException("No GamesClient. Did you request it at setup?");
        else
            return gamesClient;
    }

    /**
     * Acts only when a games client exists and its b() returns true: it clears the games bit and
     * marks games as the connecting client before calling e(), so a later a(Bundle) sets that bit
     * again.
     */
    public final void signIn(int i)
    {
        log("reconnectClients()");
        if (gamesClient != null && gamesClient.b())
        {
            connectedClients = connectedClients & -2; // clear CLIENT_GAMES
            connectingClient = CLIENT_GAMES;
            if (gamesClient != null)
                gamesClient.e();
        }
    }

    /**
     * Only results under requestResolve are handled, and each one clears expectingActivityResult
     * so onStart works normally again; RESULT_OK retries connectingClient without restarting the
     * chain, and any other code gives up.
     */
    public final void onActivityResult(int requestCode, int resultCode)
    {
        log((new StringBuilder()).append("onActivityResult requestCode=").append(requestCode).append(" responseCode=").append(resultCode).toString());
        if (requestCode != requestResolve)
            return;
        expectingActivityResult = false;
        log((new StringBuilder()).append("onActivityResult, req ").append(requestCode).append(" response ").append(resultCode).toString());
        if (resultCode == Activity.RESULT_OK)
        {
            log("responseCode == RESULT_OK. So connecting.");
            connectCurrentClient();
            return;
        } else
        {
            log("responseCode != RESULT_OK, so not reconnecting.");
            giveUp();
            return;
        }
    }

    /**
     * The activity is stored first because onStopDisconnect nulls it; the pending-resolution check
     * comes before the autoSignIn check, so returning from the resolution screen never starts a
     * second run.
     */
    public final void onStart(Activity activity)
    {
    	this.activity = activity;
		context = activity;
        log("onStart.");
        if (expectingActivityResult)
        {
            log("onStart: won't connect because we're expecting activity result.");
            return;
        }
        if (!autoSignIn)
        {
            log("onStart: not signing in because user specifically signed out.");
            return;
        } else
        {
            log("onStart: connecting clients.");
            startConnections();
            return;
        }
    }

    /**
     * Adds the connecting client's bit, so connectedClients 1 with connectingClient 2 becomes 3.
     * For the games client only, an Invitation under the hint key invitation sets invitationId
     * when its b() is non-null. It then moves on to the next pending client.
     */
    @Override
    public final void a(Bundle bundle)
    {
        log((new StringBuilder()).append("onConnected: connected! client=").append(connectingClient).toString());
        connectedClients = connectedClients | connectingClient;
        if (connectingClient == CLIENT_GAMES)
        {
            if (bundle != null)
            {
                log("onConnected: connection hint provided. Checking for invite.");
                Invitation invitation = (Invitation)bundle.getParcelable("invitation");
                if (invitation != null && invitation.b() != null)
                {
                    log("onConnected: connection hint has a room invite!");
                    invitationId = invitation.b();
                    log((new StringBuilder()).append("Invitation ID: ").append(invitationId).toString());
                }
            }
        }
        connectNextClient();
    }

    /**
     * Must run before onStart or checkLogin, because connectCurrentClient calls the client fields
     * created here. Scopes are collected in games, plus, appstate order: with 3 the array holds
     * the games and plus scopes, and with 0 it is null and no client is built.
     */
    public final void setup(SignInListener listener, int mwhatclientstoUse)
    {
        log((new StringBuilder()).append("setup clientsToUse=").append(mwhatclientstoUse).toString());
        this.listener = listener;
        requestedClients = mwhatclientstoUse;
        Vector vector = new Vector();
        if ((mwhatclientstoUse & CLIENT_GAMES) != CLIENT_NONE)
            vector.add("https://www.googleapis.com/auth/games");
        if ((mwhatclientstoUse & CLIENT_PLUS) != CLIENT_NONE)
            vector.add("https://www.googleapis.com/auth/plus.login");
        if ((mwhatclientstoUse & CLIENT_APPSTATE) != CLIENT_NONE)
            vector.add("https://www.googleapis.com/auth/appstate");
        if (vector.size() > 0)
        {
            scopes = new String[vector.size()];
            vector.copyInto(scopes);
        } else
        {
            scopes = null;
        }
        if ((mwhatclientstoUse & CLIENT_GAMES) != CLIENT_NONE)
        {
            if (scopes != null)
                log((new StringBuilder()).append("onCreate: creating GamesClientt: scope is ").append(scopes).toString());
            else
                log("onCreate: creating GamesClientt: scope is null");
            // Each client gets the same scope array, which covers every requested client, not only
            // its own.
            gamesClient = (new com.google.android.gms.games.e_2(context, this, this)).a(49).a(scopes).a();
        }
        if ((mwhatclientstoUse & CLIENT_PLUS) != CLIENT_NONE)
        {
            if (scopes != null)
                log((new StringBuilder()).append("onCreate: creating GamesPlusClient: scope is ").append(scopes).toString());
            else
                log("onCreate: creating GamesPlusClient: scope is null");
            plusClient = (new com.google.android.gms.plus.b_2(context, this, this)).a(scopes).a();
        }
        if ((mwhatclientstoUse & CLIENT_APPSTATE) != CLIENT_NONE)
        {
            if (scopes != null)
                log((new StringBuilder()).append("onCreate: creating AppStateClient: scope is ").append(scopes).toString());
            else
                log("onCreate: creating AppStateClient: scope is null");
            appStateClient = (new AppStateClient.Builder(context, this, this)).a(scopes).a();
        }
    }

    /**
     * Stores the failure first. Without a user-started sign-in the listener hears onSignInFailed
     * at once, and the stored result waits for checkLogin to resolve it; otherwise resolution
     * starts right away.
     */
    @Override
    public final void a(ConnectionResult connectionresult)
    {
        log("onConnectionFailed()");
        connectionResult = connectionresult;
        if (connectionresult != null)
            log((new StringBuilder()).append("onConnectionFailed: result ").append(connectionresult.c()).toString());
        else
            log("onConnectionFailed");
        if (!userInitiatedSignIn)
        {
            log("onConnectionFailed: since user didn't initiate sign-in, failing now.");
            connectionResult = connectionresult;
            if (listener!=null)
            		listener.onSignInFailed();
        } else
        {
            log("onConnectionFailed: since user initiated sign-in, trying to resolve problem.");
            resolveConnectionResult();
            return;
        }
    }

	
	
	
	/**
	 * Writes to Logcat under debugTag only while debugLog is on; enableDebugLog sets both.
	 */
	final void log(String s) 
	{
		if (debugLog)
			Log.d(debugTag, s);
	}
    public final void enableDebugLog(boolean flag, String s)
    {
		debugLog = flag;
		debugTag = s;
    }
    public final com.google.android.gms.plus.a_2 getPlusClient()
    {
        log("getPlusClient()");
        if (plusClient == null)
            throw new IllegalStateException("No PlusClient. Did you request it at setup?");
        else
            return plusClient;
    }

    /**
     * Follows onSignInSucceeded, g(), signOut and onStopDisconnect; it does not query any client.
     */
    public final boolean isSignedIn()
    {
        return signedIn;
    }

    /**
     * Setting autoSignIn keeps later onStart calls connecting on their own.
     */
    final void onSignInSucceeded()
    {
        log("All requested clients connected. Sign-in succeeded!");
        signedIn = true;
        autoSignIn = true;
        //Notify Sign-in Succesful
        if(listener!=null)
        {
        	listener.onSignInSucceeded();
        }
    }
    /**
     * Shows the error for the stored status code, if there is one, then clears autoSignIn so
     * onStart stops reconnecting until checkLogin or a success sets it again.
     */
    final void giveUp()
    {
        log((new StringBuilder()).append("giveUp: giving up on connection. ").append(connectionResult == null ? "(no connection result)" : (new StringBuilder()).append("Status code: ").append(connectionResult.c()).toString()).toString());
        if (connectionResult != null)
            showErrorDialog(connectionResult.c());
        autoSignIn = false;
        //Notify Sign-in failed
        
        if(listener!=null)
        	listener.onSignInFailed();
    	
    }
    /**
     * User-started sign-in that returns at once when already signed in. A status of 0 from
     * isGooglePlayServicesAvailable is success; any other status shows the error and fails the
     * listener without setting userInitiatedSignIn.
     */
    public final void checkLogin()
    {
        log("beginUserInitiatedSignIn()");
        if (signedIn)
            return;
        autoSignIn = true;
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        log((new StringBuilder()).append("isGooglePlayServicesAvailable returned ").append(status).toString());
        if (status != 0)
        {
            log("Google Play services not available. Show error dialog.");
            showErrorDialog(status);
            if(listener!=null)
            	listener.onSignInFailed();
            
            return;
        }
        // From here on, connection failures go to resolution instead of straight to the listener.
        userInitiatedSignIn = true;
        if (connectionResult != null)
        {
            log("beginUserInitiatedSignIn: continuing pending sign-in flow.");
            resolveConnectionResult();
            return;
        } else
        {
            log("beginUserInitiatedSignIn: starting new sign-in flow.");
            startConnections();
            return;
        }
    }

    /**
     * Resets every sign-in field, including the shared pendingToken, and reports onSignInFailed to
     * the listener.
     */
    @Override
    public final void g()
    {
        log("onDisconnected.");
        connectionResult = null;
        autoSignIn = false;
        signedIn = false;
        invitationId = null;
        pendingToken = "";
        connectedClients = CLIENT_NONE;
        if(listener!=null)
        	listener.onSignInFailed();
       
    }
    
    /**
     * Local state is cleared first; plus and games are then signed out in separate try blocks, so
     * a failure in one does not skip the other. Only plus and appstate are disconnected here, and
     * the games client is left to i().
     */
    final void signOut()
    {
        connectionResult = null;
        autoSignIn = false;
        signedIn = false;
        pendingToken = "";
        try {
			if(plusClient!=null && plusClient.b())
			{
				plusClient.g();
			}
		} catch (Exception e) 
		{
			log("mPlusClient Exception: " + e.toString());
		}
        try {
			if(gamesClient!=null && gamesClient.b())
			{
				// This helper is passed as the i_2 argument.
				gamesClient.a((com.google.android.gms.games.i_2) this);
			}
		} catch (Exception e) 
		{
			log("mGamesClient Exception: " + e.toString());
			// When the games call throws, i() runs directly so the listener still gets
			// onSignOutSucceeded.
			i();
		}
        killConnections(CLIENT_PLUS | CLIENT_APPSTATE);
        
    }
    /**
     * Requires gamesClient to be non-null; it notifies the listener through onSignOutSucceeded.
     */
    @Override
    public final void i()
    {
        if(gamesClient.b()) gamesClient.d();
        if(listener != null)
        	listener.onSignOutSucceeded();
    }

    /**
     * Games and plus are alternatives here: the plus scope is added only when games is not
     * requested. With 7 the result is oauth2: followed by the games and appstate scopes, separated
     * by a space; with 2 it is oauth2: and the plus scope; with 0 it is empty.
     */
    public final String getScopes()
    {
        StringBuilder stringbuilder = new StringBuilder();
        int clients = requestedClients;
        if ((clients & CLIENT_GAMES) != CLIENT_NONE)
            addToScope(stringbuilder, "https://www.googleapis.com/auth/games");
        else
        if ((clients & CLIENT_PLUS) != CLIENT_NONE)
            addToScope(stringbuilder, "https://www.googleapis.com/auth/plus.login");
        if ((clients & CLIENT_APPSTATE) != CLIENT_NONE)
            addToScope(stringbuilder, "https://www.googleapis.com/auth/appstate");
        return stringbuilder.toString();
    }
}
