/*
 * Thread that gives the library its own Android message loop. run prepares a Looper, creates a
 * Handler bound to it, then blocks in Looper.loop, so Runnables posted to m_handler run one at a
 * time on this thread.
 */
package com.solsatra.GLSocialLib.facebook;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class LooperThread extends Thread 
{
	 public void run() {
		  try {
		    Log.d("FacebookAndroidGLSocialLib", "FacebookAndroidGLSocialLibThread Looper.prepare()");
		     
		    Looper.prepare();
		    
		    Log.d("FacebookAndroidGLSocialLib", "FacebookAndroidGLSocialLibThread m_handler = new Handler()");

		    m_handler = new Handler();
		    
		    Log.d("FacebookAndroidGLSocialLib", "FacebookAndroidGLSocialLibThread Looper.loop();");
		    
		    Looper.loop();
		    
		    Log.d("FacebookAndroidGLSocialLib", "FacebookAndroidGLSocialLibThread end loop");
		  } 
		  catch (Throwable t) {
		    Log.e("FacebookAndroidGLSocialLib", "FacebookAndroidGLSocialLibThread halted due to an error", t);
		  }
		 }
	 
	  /**
	   * Static and null until run has created it, so callers must wait for the thread to start
	   * before posting.
	   */
	  public static Handler m_handler;
}
