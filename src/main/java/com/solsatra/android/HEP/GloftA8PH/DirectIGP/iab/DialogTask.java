/*
 * Builds and shows one billing dialog, chosen by an integer type code, when run as a Runnable. The
 * helper supplies the dialog factories, the billing profile and the string formatting. Each button
 * listener made here holds this task, so it can reach the helper, the item id and the message
 * field. A type with no case shows nothing, and any exception thrown while building or showing the
 * dialog is swallowed, so a failed dialog leaves no trace.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP.iab;

import android.app.Dialog;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;

final class DialogTask
	implements Runnable
{

	final GLOFTHelper helper;
	final String itemId;
	/**
	 * Set only by the confirm cases 7 and 2; it stays null for every other type.
	 */
	String message;
	final int dialogType;

	DialogTask(GLOFTHelper gloftHelper, String item, int type)
	{
		helper = gloftHelper;
		itemId = item;
		dialogType = type;
	}

	public final void run()
	{
		try
		{
			Dialog dialog = null;
			// All eight listeners are created for every type, while each case passes at most one
			// of them to a factory; cases 10 and 11 pass none.
			RetryClickListener retryClickListener = new RetryClickListener(this);
			CloseClickListener closeClickListener = new CloseClickListener(this);
			ReconnectClickListener reconnectClickListener = new ReconnectClickListener(this);
			ItemPurchaseClickListener itemPurchaseClickListener = new ItemPurchaseClickListener(this);
			CancelClickListener cancelClickListener = new CancelClickListener(this);
			FirstShortCodeClickListener firstShortCodeClickListener = new FirstShortCodeClickListener(this);
			SecondShortCodeClickListener secondShortCodeClickListener = new SecondShortCodeClickListener(this);
			ContinueClickListener continueClickListener = new ContinueClickListener(this);
			// An unknown type code reaches default and leaves dialog null, so nothing is shown.
			switch(dialogType)
			{
			default:
				break;

			case 16:
			{
				// The billing option is set on the profile before the text is built; cases 14 and
				// 15 do the same.
				helper.billingProfile.setBillingOption(InAppBilling.getString(0, 55));
				// The text is a lead string followed by a template in which the product
				// description and then the price are substituted in turn; with description "Gold"
				// and price "0.99", "{PRODUCT_NAME}" is replaced by "Gold" first, then "{PRICE}"
				// by "0.99".
				String text = (new StringBuilder()).append(SUtils.getContext().getString(2131034508)).append(GLOFTHelper.getStringFormated(GLOFTHelper.getStringFormated(2131034509, "{PRODUCT_NAME}", GLOFTHelper.GetItemDescription()), "{PRICE}", helper.billingProfile.getPrice())).toString();
				text = (new StringBuilder()).append(text).append(SUtils.getContext().getString(2131034501)).toString();
				dialog = helper.createOptionDialog(2131034511, text, continueClickListener, false, 2131034486);
				break;
			}

			case 14:
			{
				helper.billingProfile.setBillingOption(InAppBilling.getString(0, 55));
				// The product description gets a trailing newline, so the price line appended next
				// starts on its own line.
				String text = GLOFTHelper.getStringFormated(2131034499, "{PRODUCT_NAME}", (new StringBuilder()).append(GLOFTHelper.GetItemDescription()).append("\n").toString());
				text = (new StringBuilder()).append(text).append(GLOFTHelper.getStringFormated(2131034500, "{PRICE}", helper.billingProfile.getPrice())).toString();
				text = (new StringBuilder()).append(text).append(SUtils.getContext().getString(2131034501)).toString();
				// The first short code fills the last template, and the button listener routes to
				// purchaseWithFirstShortCode.
				text = (new StringBuilder()).append(text).append(GLOFTHelper.getStringFormated(2131034502, "{SHORTCODE1}", helper.billingProfile.getShortCode(1))).toString();
				dialog = helper.createOptionDialog(2131034498, text, firstShortCodeClickListener, true, 2131034503);
				break;
			}

			case 15:
			{
				helper.billingProfile.setBillingOption(InAppBilling.getString(0, 55));
				// Unlike case 14, the second short code comes first in the text, ahead of the
				// product and price lines.
				String text = GLOFTHelper.getStringFormated(2131034507, "{SHORTCODE2}", helper.billingProfile.getShortCode(2));
				text = (new StringBuilder()).append(text).append(GLOFTHelper.getStringFormated(2131034499, "{PRODUCT_NAME}", (new StringBuilder()).append(GLOFTHelper.GetItemDescription()).append("\n").toString())).toString();
				text = (new StringBuilder()).append(text).append(GLOFTHelper.getStringFormated(2131034500, "{PRICE}", helper.billingProfile.getPrice())).toString();
				text = (new StringBuilder()).append(text).append(SUtils.getContext().getString(2131034501)).toString();
				dialog = helper.createOptionDialog(2131034506, text, secondShortCodeClickListener, true, 2131034506);
				break;
			}

			case 13:
				dialog = helper.createErrorDialog(2131034450, 2131034497, closeClickListener);
				break;

			case 12:
				dialog = helper.createMessageDialog(2131034463, 2131034496, itemPurchaseClickListener, false, false);
				break;

			case 11:
				dialog = helper.createLoadingDialog();
				break;

			case 10:
			{
				// The profile's price format has its currency marker replaced with an empty string
				// and its price marker with the price; format "<currency><price>" with price
				// "2.00" gives "2.00".
				String priceText = helper.billingProfile.getPriceFormat();
				priceText = GLOFTHelper.getStringFormated(priceText, "<currency>", "");
				priceText = GLOFTHelper.getStringFormated(priceText, "<price>", helper.billingProfile.getPrice());
				dialog = helper.createPriceDialog(2131034479, priceText);
				break;
			}

			case 9:
				dialog = helper.createPurchaseDialog(2131034463, 2131034464, itemPurchaseClickListener, itemId);
				break;

			case 17:
				dialog = helper.createErrorDialog(2131034450, 2131034510, closeClickListener);
				break;

			case 6:
				dialog = helper.createCancelDialog(2131034454, 2131034455, cancelClickListener);
				break;

			case 7:
				// The item name comes from the profile attributes for this itemId, not from the
				// global item description used by cases 14 to 16.
				message = GLOFTHelper.getStringFormated(2131034447, "{ITEM}", helper.billingProfile.getItemAttribute(itemId, "name"));
				message = GLOFTHelper.getStringFormated(message, "{PRICE}", helper.billingProfile.getPrice());
				dialog = helper.createConfirmDialog(2131034448, message, retryClickListener, false);
				break;

			case 2:
				message = GLOFTHelper.getStringFormated(2131034446, "{ITEM}", helper.billingProfile.getItemAttribute(itemId, "name"));
				message = GLOFTHelper.getStringFormated(message, "{PRICE}", helper.billingProfile.getPrice());
				dialog = helper.createConfirmDialog(2131034445, message, retryClickListener, false);
				break;

			case 1:
				dialog = helper.createMessageDialog(2131034459, 2131034478, retryClickListener, false, false);
				break;

			case 4:
				dialog = helper.createMessageDialog(2131034452, 2131034453, reconnectClickListener, false, false);
				break;

			case 5:
				dialog = helper.createErrorDialog(2131034450, 2131034451, closeClickListener);
				break;
			}
			// Only a dialog that was built is shown; the default case and any factory returning
			// null show nothing.
			if(dialog != null)
				dialog.show();
		}
		catch(Exception exception) { }
	}
}
