/* Stand-in for the social SDK's session states, as the session reports them to its status callbacks. */
package com.facebook;

/**
 * The SDK also has CREATED_TOKEN_LOADED and CLOSED_LOGIN_FAILED.
 */
public enum SessionState {
    CREATED, OPENING, OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
