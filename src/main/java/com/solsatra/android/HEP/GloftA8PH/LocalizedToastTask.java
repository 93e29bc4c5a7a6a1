/*
 * Shows a short toast at the bottom of the screen with the loading text for GL2JNILib.language.
 * Codes outside the ten checked fall back to the default loading string.
 */
package com.solsatra.android.HEP.GloftA8PH;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.solsatra.android.HEP.GloftA8PH.GLUtils.SUtils;

final class LocalizedToastTask implements Runnable {
    LocalizedToastTask() {
    }

    @Override
    public final void run() {
        Context context = SUtils.getContext();
        // The default is kept unless a code matches exactly; comparison is case-sensitive.
        // Example: "nl" or "FR" both show R.string.loading. A null language throws
        // NullPointerException at the first equals.
        String string = context.getString(R.string.loading);
        if (GL2JNILib.language.equals("fr")) {
            string = context.getString(R.string.loading_fr);
        } else if (GL2JNILib.language.equals("de")) {
            string = context.getString(R.string.loading_de);
        } else if (GL2JNILib.language.equals("it")) {
            string = context.getString(R.string.loading_it);
        } else if (GL2JNILib.language.equals("es")) {
            string = context.getString(R.string.loading_es);
        } else if (GL2JNILib.language.equals("pt")) {
            string = context.getString(R.string.loading_pt);
        } else if (GL2JNILib.language.equals("ja")) {
            string = context.getString(R.string.loading_ja);
        } else if (GL2JNILib.language.equals("zh")) {
            string = context.getString(R.string.loading_zh);
        } else if (GL2JNILib.language.equals("ko")) {
            string = context.getString(R.string.loading_ko);
        } else if (GL2JNILib.language.equals("ru")) {
            string = context.getString(R.string.loading_ru);
        } else if (GL2JNILib.language.equals("tr")) {
            string = context.getString(R.string.loading_tr);
        }
        // The text comes from SUtils' context, but the toast is attached to Game's activity
        // context. Bottom gravity with zero offsets places it at the bottom edge.
        Toast toast = Toast.makeText(Game.getActivityContext(), string, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
    }
}
