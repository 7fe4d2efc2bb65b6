package com.google.android.material.behavior;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Reposts itself on each animation frame while behavior.viewDragHelper keeps settling; a null
 * helper or a false continueSettling ends the loop.
 */
public final class SettleRunnable implements Runnable {
   public final View view;
   public final SwipeDismissBehavior behavior;
   public final boolean dismissing;

   public SettleRunnable(SwipeDismissBehavior behavior, View view, boolean dismissing) {
      this.behavior = behavior;
      this.view = view;
      this.dismissing = dismissing;
   }

   public final void run() {
      ViewDragHelper helper = this.behavior.viewDragHelper;
      // keeps posting itself until the settle animation is done
      if(helper != null && helper.continueSettling(true)) {
         ViewCompat.postOnAnimation(this.view, this);
      } else if(this.dismissing && this.behavior.listener != null) {
         // the settle that ends off the origin reports the dismissal
         this.behavior.listener.onDismiss(this.view);
      }
   }
}
