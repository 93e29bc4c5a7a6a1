/*
 * Base for billing models that drive a flow of server requests. Each startFlow method builds a new
 * XPlayer for this model from the shared device and the activity's parameters, stores its number
 * as the shared phase, and starts the request for that phase. When the request ends,
 * onRequestFinished calls the subclass's runFlow to take the next step. Because player, device,
 * activity and phase are static, all models share one current request. activity must be set before
 * any startFlow call, since its parameters are read.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.Device;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.XPlayer;

public abstract class AModel
{
	public static boolean paused = false;
	
	protected static int phase;
	protected static XPlayer player;
	protected static Device device;
	protected static AModelActivity activity;
	AModel owner;
	
	/**
	 * After this clears the fields, a startFlow call throws NullPointerException at
	 * activity.getParameters() until activity is set again.
	 */
	public static void release()
	{
		player = null;
		device = null;
		activity = null;
	}
	
	public abstract void runFlow();

	/** HTTP calls this when the model's request has finished: the flow goes on. */
	public void onRequestFinished()
	{
		runFlow();
	}
	
    public final void startFlow3()
    {
      // Assigning player here replaces the reference to any earlier player. phase is set before
      // startRequest, which is passed that same value.
      player = new XPlayer(device, this);
      player.setParameters(activity.getParameters());
      phase = 3;
      player.startRequest(phase);
    }

    public final void startFlow4()
    {
      player = new XPlayer(device, this);
      player.setParameters(activity.getParameters());
      phase = 4;
      player.startRequest(phase);
    }

    public final void startFlow5()
    {
      player = new XPlayer(device, this);
      player.setParameters(activity.getParameters());
      phase = 5;
      player.startRequest(phase);
    }

    public final void startFlow8()
    {
      player = new XPlayer(device, this);
      player.setParameters(activity.getParameters());
      phase = 8;
      player.startRequest(phase);
    }
    public final void startFlow6()
    {
      player = new XPlayer(device, this);
      player.setParameters(activity.getParameters());
      phase = 6;
      player.startRequest(phase);
    }

    public final void startFlow7()
    {
      player = new XPlayer(device, this);
      player.setParameters(activity.getParameters());
      phase = 7;
      player.startRequest(phase);
    }
	
	private static void buyFullVersion(){}
	
	private static void MRCFullVersion(){}
	
	private static void buyFullSMS(){}
	
	private static void FailSMSbyTime(){}
}
