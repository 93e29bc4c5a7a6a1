/*
 * Runs an SMS purchase of one item on a background thread, from start to end. It gets a
 * transaction code from the shared player in up to three attempts, sends that code by SMS, records
 * the pending purchase, and then polls the purchase status until the fourth pending answer.
 * Outcomes are reported through helper dialogs 5, 12 and 13, and for a confirmed or long-pending
 * purchase also through a result Bundle passed by reflection to a method named through
 * InAppBilling.getString. Any exception thrown anywhere ends the run silently.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.os.Bundle;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftA8PH.GLUtils.XPlayer;
import com.solsatra.android.HEP.GloftA8PH.DirectIGP.billing.common.LManager;

final class PurchaseRetryTask
	implements Runnable
{

	final GLOFTHelper helper;
	final String itemId;

	PurchaseRetryTask(GLOFTHelper gloftHelper, String s)
	{
		helper = gloftHelper;
		itemId = s;
	}

	public final void run()
	{
		String s;
		int i;
		try
		{
			// s will hold the transaction code; i counts attempts, starting at 1.
			s = "";
			i = 1;
			boolean flag = false;
			// Request a transaction code, at most three attempts
			while(!flag && i <= 3)
			{
				GLOFTHelper.player.requestTransactionCode(GLOFTHelper.userId);
				// Waits in 50 ms steps, with no limit, until the code request has an answer.
				do
				{
					if(GLOFTHelper.player.isTransactionCodeReady())
						break;
					try
					{
						Thread.sleep(50L);
					}
					catch(Exception exception) { }
				} while(true);
				// On an error, waits 2 s and tries again; when the third attempt fails, i reaches
				// 4, dialog 5 is shown, and the loop exits with flag false, which skips everything
				// below.
				if(XPlayer.getLastErrorCode() != 0)
				{
					try
					{
						Thread.sleep(2000L);
					}
					catch(Exception exception1) { }
					if(++i > 3)
						helper.showDialog(5, itemId);
				} else
				{
					flag = true;
					// On success, the code is read from the player's last result string.
					s = XPlayer.getLastErrorCodeString();
				}
			}

			if(flag)
			{
				(new SMS(GLOFTHelper.smsContext)).send(GLOFTHelper.GetItemId(), s);
				// Polls the static SMS status every 10 ms until the send completes or fails, with
				// no time limit.
				while(!SMS.isCompleted() && !SMS.isFail())
				{
					try
					{
						Thread.sleep(10L);
					}
					catch(Exception exception8) { }
				}
				// A failed send shows dialog 13 and sets flag false, so the status loop never
				// runs.
				if(SMS.isFail())
				{
					helper.showDialog(13, itemId);
					flag = false;
				} else
				{
					// After a sent SMS, the code is kept in InAppBilling and the purchase is saved
					// under state 3 before any status is known.
					InAppBilling.smsCode = s;
					InAppBilling.save(3);
					InAppBilling.saveLastItem(3);
				}
				// j counts pending answers; the loop ends on success, on failure, or on the fourth
				// pending answer.
				int j = 1;
				// Poll the purchase status; a pending answer is retried at most four times
				while(flag && j <= 4) 
				{
					// Status is checked with the transaction code s, while PurchasePollTask passes
					// the item id.
					GLOFTHelper.player.checkPurchaseStatus(GLOFTHelper.userId, s);
					do
					{
						if(GLOFTHelper.player.isPurchaseStatusReady())
							break;
						try
						{
							Thread.sleep(50L);
						}
						catch(Exception exception2) { }
					} while(true);
					// Codes 0 and -100 keep polling; any other code waits 2 s and then fails the
					// purchase with dialog 13.
					if(XPlayer.getLastErrorCode() == 0 || XPlayer.getLastErrorCode() == -100)
					{
						// For -100, this round does nothing and the loop asks again at once,
						// without raising j or sleeping.
						if(XPlayer.getLastErrorCode() != -100)
						{
							String s1 = XPlayer.getLastErrorCodeString();
							XPlayer xplayer = GLOFTHelper.player;
							// Result value 2 is treated as pending: j grows, and each such round
							// waits 3 s.
							if(s1.equals(XPlayer.GetResultValue(2)))
							{
								// The fourth pending answer moves j from 4 to 5; it shows dialog
								// 12, sends the Bundle, and hands s to onPurchasePending.
								if(++j > 4)
								{
									helper.showDialog(12, itemId);
									Bundle bundle1 = new Bundle();
									bundle1.putInt(InAppBilling.getString(0, 34), 2);
									byte abyte4[];
									if(GLOFTHelper.GetItemId() != null)
										abyte4 = GLOFTHelper.GetItemId().getBytes();
									else
										abyte4 = null;
									bundle1.putByteArray(InAppBilling.getString(0, 39), abyte4);
									byte abyte5[];
									if(GLOFTHelper.userId != null)
										abyte5 = GLOFTHelper.userId.getBytes();
									else
										abyte5 = null;
									bundle1.putByteArray(InAppBilling.getString(0, 40), abyte5);
									byte abyte6[];
									if(InAppBilling.transactionId != null)
										abyte6 = InAppBilling.transactionId.getBytes();
									else
										abyte6 = null;
									bundle1.putByteArray(InAppBilling.getString(0, 43), abyte6);
									byte abyte7[];
									if(InAppBilling.transactionData != null)
										abyte7 = InAppBilling.transactionData.getBytes();
									else
										abyte7 = null;
									bundle1.putByteArray(InAppBilling.getString(0, 41), abyte7);
									bundle1.putInt(InAppBilling.getString(0, 36), 0);
									// Unlike the success Bundle, this one carries 3 in this field,
									// while the field above it stays 0.
									bundle1.putInt(InAppBilling.getString(0, 35), 3);
									try
									{
										Class.forName(InAppBilling.getString(5, 130)).getMethod(InAppBilling.getString(0, 141), new Class[] {
											Bundle.class
										}).invoke(null, new Object[] {
											bundle1
										});
									}
									catch(Exception exception5) { }
									helper.onPurchasePending(s);
									// flag false ends the loop once the 3 s sleep that follows is
									// over.
									flag = false;
								}
								try
								{
									Thread.sleep(3000L);
								}
								catch(Exception exception3) { }
							} else
							{
								String s2 = XPlayer.getLastErrorCodeString();
								XPlayer xplayer1 = GLOFTHelper.player;
								// Same success test as PurchasePollTask; a string that is neither
								// pending nor success loops again at once, with j unchanged.
								if(s2.equals(XPlayer.GetResultValue(0)) || XPlayer.getLastErrorCodeString().equals(XPlayer.GetResultValue(1)) || helper.getSMSResult().equals(XPlayer.GetResultValue(0)))
								{
									if(helper.getSMSResult().equals(XPlayer.GetResultValue(0)))
										helper.onSmsPurchaseConfirmed();
									InAppBilling.saveLastItem(7);
									InAppBilling.clear();
									helper.setSMSResult("");
									Bundle bundle2 = new Bundle();
									bundle2.putInt(InAppBilling.getString(0, 34), 2);
									byte abyte8[];
									if(GLOFTHelper.GetItemId() != null)
										abyte8 = GLOFTHelper.GetItemId().getBytes();
									else
										abyte8 = null;
									bundle2.putByteArray(InAppBilling.getString(0, 39), abyte8);
									byte abyte9[];
									if(GLOFTHelper.userId != null)
										abyte9 = GLOFTHelper.userId.getBytes();
									else
										abyte9 = null;
									bundle2.putByteArray(InAppBilling.getString(0, 40), abyte9);
									byte abyte10[];
									if(InAppBilling.transactionId != null)
										abyte10 = InAppBilling.transactionId.getBytes();
									else
										abyte10 = null;
									bundle2.putByteArray(InAppBilling.getString(0, 43), abyte10);
									byte abyte11[];
									if(InAppBilling.transactionData != null)
										abyte11 = InAppBilling.transactionData.getBytes();
									else
										abyte11 = null;
									bundle2.putByteArray(InAppBilling.getString(0, 41), abyte11);
									// This Bundle sets 1 in this field, where PurchasePollTask
									// sets 0.
									bundle2.putInt(InAppBilling.getString(0, 36), 1);
									bundle2.putInt(InAppBilling.getString(0, 35), 0);
									SUtils.getLManager();
									LManager.SaveUserPaymentType(0);
									// flag is cleared before the reflective call, so polling ends
									// even if that call fails.
									flag = false;
									try
									{
										Class.forName(InAppBilling.getString(5, 130)).getMethod(InAppBilling.getString(0, 141), new Class[] {
											Bundle.class
										}).invoke(null, new Object[] {
											bundle2
										});
									}
									catch(Exception exception6) { }
								}
							}
						}
					} else
					{
						try
						{
							Thread.sleep(2000L);
						}
						catch(Exception exception7) { }
						// The failure path marks the last item with state 8 and resets the global
						// state to 0, as PurchasePollTask does on errors.
						InAppBilling.saveLastItem(8);
						InAppBilling.state = 0;
						InAppBilling.clear();
						helper.showDialog(13, itemId);
						flag = false;
					}
				}
			}
		}
		catch(Exception exception) { }
	}
}
