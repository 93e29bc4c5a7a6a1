/*
 * Passes connectivity broadcasts to native code through setNetworkState, but only while the static
 * listening flag is true.
 */
package com.solsatra.android.HEP.GloftA8PH.GLUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class NetworkStateReceiver extends BroadcastReceiver {

    /**
     * Values handed to the native side.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    
    public static boolean listening = false;
    
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        
        if(extras!=null) {
            NetworkInfo networkInfo=(NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);
            // The connected state and the no-connectivity extra are checked separately, so a
            // broadcast carrying both reports connected and then disconnected.
            if(networkInfo!=null && networkInfo.getState()==NetworkInfo.State.CONNECTED && listening) {
            	
            	setNetworkState(STATE_CONNECTED);
            	
            }
        }
        if (extras != null && extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false) && listening) {
        	
        	setNetworkState(STATE_DISCONNECTED);
        	
        }
    }

	/**
	 * Implemented in a native library, which must be loaded before a broadcast arrives while
	 * listening is true, or the call throws UnsatisfiedLinkError.
	 */
	public static native void setNetworkState(int state);
}
