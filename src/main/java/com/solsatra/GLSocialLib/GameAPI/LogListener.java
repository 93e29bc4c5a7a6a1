/*
 * Callback for log messages, split into error and informational levels.
 */
package com.solsatra.GLSocialLib.GameAPI;

interface LogListener
{
    void onError(String message);

    void onInfo(String message);

}
