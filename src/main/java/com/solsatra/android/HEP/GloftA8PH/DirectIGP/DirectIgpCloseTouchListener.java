/*
 * Gives an ImageButton press feedback with a translucent black SRC_ATOP color filter, and ends the
 * activity on a release inside the button. Event coordinates are relative to the view, so the
 * bounds checks compare them with 0 and the view's width and height. The view must be an
 * ImageButton, or the casts throw.
 */
package com.solsatra.android.HEP.GloftA8PH.DirectIGP;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

// Darkens the close button while pressed and closes the activity when released over it.
final class DirectIgpCloseTouchListener implements View.OnTouchListener {
   private final DirectIGPActivity activity;

   DirectIgpCloseTouchListener(DirectIGPActivity activity) {
      super();
      this.activity = activity;
   }

   public final boolean onTouch(View view, MotionEvent event) {
      boolean handled = true;
      float x = event.getX();
      float y = event.getY();
      switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
         ((ImageButton)view).setColorFilter(Color.argb(100, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP);
         break;
      case MotionEvent.ACTION_UP:
         // Edges count as inside, so a release at x equal to the width still finishes. A release
         // outside clears the tint with alpha 0.
         if(x >= 0.0F && x <= view.getWidth() && y >= 0.0F && y <= view.getHeight()) {
            this.activity.finish();
         } else {
            ((ImageButton)view).setColorFilter(Color.argb(0, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP);
         }
         break;
      case MotionEvent.ACTION_MOVE:
         // Dragging off the button clears the tint, and dragging back restores it.
         if(x >= 0.0F && x <= view.getWidth() && y >= 0.0F && y <= view.getHeight()) {
            ((ImageButton)view).setColorFilter(Color.argb(100, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP);
         } else {
            ((ImageButton)view).setColorFilter(Color.argb(0, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP);
         }
         break;
      case MotionEvent.ACTION_CANCEL:
         ((ImageButton)view).setColorFilter(Color.argb(0, 0, 0, 0), android.graphics.PorterDuff.Mode.SRC_ATOP);
         break;
      // Other actions return false, so the event is not reported as consumed.
      default:
         handled = false;
      }

      return handled;
   }
}
