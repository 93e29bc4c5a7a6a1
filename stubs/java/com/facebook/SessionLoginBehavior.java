/* Stand-in for the social SDK's login behaviour; the stand-in session logs in without a UI whatever is chosen. */
package com.facebook;

/**
 * The SDK has more behaviours.
 */
public enum SessionLoginBehavior {
    SSO_WITH_FALLBACK
}
