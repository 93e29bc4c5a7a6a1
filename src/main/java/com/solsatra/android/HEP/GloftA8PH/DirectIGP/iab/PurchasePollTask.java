/*
 * Polls the purchase status of one item on a background loop until the purchase ends in success or
 * failure; the static isPolling flag is set while it runs. Each pass asks the shared player for
 * the status, waits for the answer, and then sorts it. A confirmed result clears the stored
 * purchase and sends a result Bundle to a class and method looked up by reflection. A pending
 * result older than a day, or any error, shows failure dialog 13. Between passes the loop sleeps
 * one minute, or the next retryDelays entry while a recent purchase is still pending.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.os.Bundle;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.XPlayer;
import com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common.LManager;
import com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common.StringEncrypter;

final class PurchasePollTask
	implements Runnable
{

	final GLOFTHelper helper;
	final String itemId;

	PurchasePollTask(GLOFTHelper gloftHelper, String s)
	{
		helper = gloftHelper;
		itemId = s;
	}

	public final void run()
	{
		// i indexes retryDelays and flag ends the outer loop; both keep their values across
		// passes.
		int i = 0;
		GLOFTHelper.isPolling = true;
		boolean flag = false;
		do
		{
			// retry is reset on each pass, so only this pass's pending answer picks the short
			// delay.
			boolean retry = false;
			try
			{
				GLOFTHelper.player.checkPurchaseStatus(GLOFTHelper.userId, itemId);
				long l = 0L;
				// Waits in 50 ms steps, with no upper bound, until the player reports that the
				// status is ready.
				while(!GLOFTHelper.player.isPurchaseStatusReady())
				{
					try
					{
						Thread.sleep(50L);
					}
					catch(Exception exception1) { }
					if(System.currentTimeMillis() - l > 1500L)
						l = System.currentTimeMillis();
				}
				// Code -100 counts as neither success nor failure: the pass does nothing more and
				// falls through to the one-minute sleep.
				if(XPlayer.getLastErrorCode() == -100)
				{
					Thread.sleep(50L);
				} else
				{
					String s = XPlayer.getLastErrorCodeString();
					XPlayer xplayer = GLOFTHelper.player;
					// Success is any of three cases: the error string equals result value 0, it
					// equals result value 1, or the SMS result held by the helper equals result
					// value 0.
					if(s.equals(XPlayer.GetResultValue(0)) || XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(1)) || helper.getSMSResult().equals(XPlayer.GetResultValue(0)))
					{
						if(helper.getSMSResult().equals(XPlayer.GetResultValue(0)))
							helper.onSmsPurchaseConfirmed();
						// flag is set before the reflective call below, so polling ends even if
						// that call throws into the outer catch.
						flag = true;
						GLOFTHelper.isPolling = false;
						InAppBilling.saveLastItem(7);
						InAppBilling.clear();
						helper.setSMSResult("");
						Bundle bundle = new Bundle();
						bundle.putInt(InAppBilling.getString(0, 34), 2);
						// A null string field is stored as a null byte array rather than being
						// left out.
						byte abyte0[];
						if(InAppBilling.itemId != null)
							abyte0 = InAppBilling.itemId.getBytes();
						else
							abyte0 = null;
						bundle.putByteArray(InAppBilling.getString(0, 39), abyte0);
						byte abyte1[];
						if(InAppBilling.userId != null)
							abyte1 = InAppBilling.userId.getBytes();
						else
							abyte1 = null;
						bundle.putByteArray(InAppBilling.getString(0, 40), abyte1);
						byte abyte2[];
						if(InAppBilling.transactionId != null)
							abyte2 = InAppBilling.transactionId.getBytes();
						else
							abyte2 = null;
						bundle.putByteArray(InAppBilling.getString(0, 43), abyte2);
						byte abyte3[];
						if(InAppBilling.transactionData != null)
							abyte3 = InAppBilling.transactionData.getBytes();
						else
							abyte3 = null;
						bundle.putByteArray(InAppBilling.getString(0, 41), abyte3);
						bundle.putInt(InAppBilling.getString(0, 36), 0);
						bundle.putInt(InAppBilling.getString(0, 35), 0);
						SUtils.getLManager();
						LManager.SaveUserPaymentType(0);
						// The class and method names come from InAppBilling.getString and are
						// resolved by reflection; the method is invoked statically with the Bundle
						// as its only argument.
						Class.forName(InAppBilling.getString(5, 130)).getMethod(InAppBilling.getString(0, 141), new Class[] {
							Bundle.class
						}).invoke(null, new Object[] {
							bundle
						});
					} else
					if(InAppBilling.state == 3 && XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(2)))
					{
						// A pending answer is judged only while state is 3 and the device is
						// online; otherwise the pass sleeps one minute and asks again.
						if(InAppBilling.IsInternetAvaliable())
						{
							// The stored value is read as a millisecond timestamp and compared
							// with the current time; a missing value leaves retry false, so the
							// pass waits the full minute.
							String s2 = SUtils.getPreferenceString(StringEncrypter.getString(2131034523), StringEncrypter.getString(2131034513));
							if(s2 != null)
							{
								// A pending purchase older than one day is given up
								if(System.currentTimeMillis() - Long.parseLong(s2) > 86400000L)
								{
									InAppBilling.saveLastItem(8);
									InAppBilling.state = 0;
									InAppBilling.clear();
									helper.showDialog(13, GLOFTHelper.GetItemId());
									GLOFTHelper.isPolling = false;
									flag = true;
								} else
								{
									// The purchase is younger than 86,400,000 ms, so the short
									// retry delay is used instead of the minute.
									retry = true;
								}
							}
						}
					} else
					if(XPlayer.getLastErrorCode() != 0)
					{
						InAppBilling.saveLastItem(8);
						InAppBilling.state = 0;
						InAppBilling.clear();
						helper.showDialog(13, GLOFTHelper.GetItemId());
						GLOFTHelper.isPolling = false;
						flag = true;
					}
				}
			}
			catch(Exception exception) { }
			if(retry)
			{
				// Still pending: wait the next delay and ask again right away
				try
				{
					Thread.sleep(GLOFTHelper.retryDelays[i]);
				}
				catch(Exception exception2) { }
				// After the sixth retry, i stays at 5, so the last delay repeats (indexes
				// 0,1,2,3,4,5,5,5...); retryDelays must hold at least six entries.
				if(++i == 6)
					i--;
				// In a do-while, continue goes straight to the condition, which is still false, so
				// the minute sleep below is skipped.
				continue;
			}
			try
			{
				Thread.sleep(60000L);
			}
			catch(Exception exception3) { }
		} while(!flag);
	}
}
