/*
 * Shows a spinner while each page loads and, when the page finishes, hides it and calls
 * RetryDownload. It also routes custom link schemes. buy: starts a purchase, download: and
 * downloadfree: fetch a link on a new thread, play: launches an installed app, and any other URL
 * loads in the same view.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class IgpWebViewClient extends WebViewClient {
   final DirectIGPActivity activity;

   IgpWebViewClient(DirectIGPActivity activity) {
      super();
      this.activity = activity;
   }

   public final void onPageFinished(WebView view, String url) {
      DirectIGPActivity.hideDialog();
      DirectIGPActivity.RetryDownload();
   }

   public final void onPageStarted(WebView view, String url, Bitmap favicon) {
      DirectIGPActivity.callShowDialog(DirectIGPActivity.instance.getString(DirectIGPActivity.successMessageIds[DirectIGPActivity.languageIndex]));
   }

   /**
    * Always returns true, so the WebView never navigates by itself, and plain URLs are loaded
    * explicitly in the last branch.
    */
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      boolean loading = true;
      if(url.startsWith("buy:")) {
         DirectIGPActivity.showProcessingDialog();
         // For example, "buy:sku|42|7" splits on the literal pipe into sku, 42 and 7, stored as
         // "product_id:42|platform_id:7". replace drops every "buy:", not just the prefix.
         String[] parts = url.replace("buy:", "").split("[|]");
         if(parts.length == 3) {
            String itemInfo = "product_id:" + parts[1] + "|platform_id:" + parts[2];
            SharedPreferences.Editor editor = this.activity.getSharedPreferences(DirectIGPActivity.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit();
            editor.putString("itemBuyInformation", itemInfo);
            editor.commit();
         }

         // The pending flag and buyItem run even without three parts. parts[0] always exists
         // because split returns at least one element.
         this.activity.purchasePending = true;
         DirectIGPActivity.buyItem(parts[0]);
      } else if(url.startsWith("download:")) {
         String[] parts = url.replace("download:", "").split("[|]");
         // Links without exactly two parts are ignored, and no dialog is shown.
         if(parts.length == 2) {
            DirectIGPActivity.callShowDialog(DirectIGPActivity.instance.getString(DirectIGPActivity.successMessageIds[DirectIGPActivity.languageIndex]));
            (new Thread(new DownloadTask(this, parts))).start();
         }
      } else if(url.startsWith("downloadfree:")) {
         String[] parts = url.replace("downloadfree:", "").split("[|]");
         if(parts.length == 2) {
            DirectIGPActivity.callShowDialog(DirectIGPActivity.instance.getString(DirectIGPActivity.successMessageIds[DirectIGPActivity.languageIndex]));
            (new Thread(new FreeDownloadTask(this, parts))).start();
         }
      } else if(url.startsWith("play:")) {
         try {
            String packageName = url.replace("play:", "");
            Intent launchIntent = this.activity.getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null for an app with no launcher. The resulting
            // exception is caught and ignored.
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            this.activity.startActivity(launchIntent);
         } catch (Exception e) {
         }
      } else {
         view.loadUrl(url);
      }
      return loading;
   }
}
