package com.solsatra.android.HEP.GloftA8PH.GLUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

public class NetworkStateReceiver extends BroadcastReceiver {

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 1;
    
    public static boolean listening = false;
    
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        
        if(extras!=null) {
            NetworkInfo ni=(NetworkInfo) extras.get(android.net.ConnectivityManager.EXTRA_NETWORK_INFO);
            if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED && listening) {
            	
            	setNetworkState(STATE_CONNECTED);
            	
            }
        }
        if (extras != null && extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE) && listening) {
        	
        	setNetworkState(STATE_DISCONNECTED);
        	
        }
    }

	public static native void setNetworkState(int state);
}
