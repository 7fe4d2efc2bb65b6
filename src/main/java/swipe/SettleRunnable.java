package swipe;

import android.view.View;

import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.AnimationPostHelper;
import compat.ViewSupport;

import drag.Animator;

import java.util.WeakHashMap;

/**
 * Reposts itself on each animation frame while behavior.a keeps settling; a null a or a false
 * continueSettling ends the loop.
 */
public final class SettleRunnable implements Runnable {
   public final View view;
   public final SwipeDismissBehavior behavior;

   public SettleRunnable(SwipeDismissBehavior behavior, View view, boolean dismissing) {
      this.behavior = behavior;
      this.view = view;
   }

   public final void run() {
      Animator helper = this.behavior.a;
      // keeps posting itself until the settle animation is done
      if(helper != null && helper.continueSettling()) {
         WeakHashMap views = ViewSupport.views;
         AnimationPostHelper.postOnAnimation(this.view, this);
      }
   }
}
