package swipe;

import android.view.View;
import android.view.ViewParent;

import com.google.android.gms.internal.measurement.o4_2;
import com.google.android.material.behavior.SwipeDismissBehavior;

import compat.AnimationPostHelper;
import compat.LayoutDirectionHelper;
import compat.ViewSupport;

import java.util.WeakHashMap;

/**
 * activePointerId is -1 whenever no pointer holds the view; capturedLeft is the left edge at
 * capture and the origin for fading, clamping and settling.
 */
public final class SwipeDismissCallback extends o4_2 {
   public int activePointerId;
   public final SwipeDismissBehavior behavior;
   public int capturedLeft;

   public SwipeDismissCallback(SwipeDismissBehavior behavior) {
      super();
      this.activePointerId = -1;
      this.behavior = behavior;
   }

   public final void N(View view, int pointerId) {
      this.activePointerId = pointerId;
      this.capturedLeft = view.getLeft();
      ViewParent parent = view.getParent();
      if(parent != null) {
         // the flag marks the disallow-intercept request as the behavior's own
         this.behavior.c = true;
         parent.requestDisallowInterceptTouchEvent(true);
         SwipeDismissBehavior owner = this.behavior;
         owner.c = false;
      }
   }

   public final void O(int state) {
      // drag state changes need no handling here
   }

   public final void P(View view, int left, int top) {
      float width = (float)view.getWidth();
      SwipeDismissBehavior owner = this.behavior;
      // Alpha stays 1 up to width*f of travel either way, then falls linearly to 0 at width*g:
      // width 200, f 0.1, g 0.6 and travel 70 give 1-(70-20)/100 = 0.5.
      float startDistance = width * owner.f;
      float endDistance = (float)view.getWidth() * owner.g;
      float distance = (float)Math.abs(left - this.capturedLeft);
      if(distance <= startDistance) {
         view.setAlpha(1.0F);
      } else if(distance >= endDistance) {
         view.setAlpha(0.0F);
      } else {
         startDistance = (distance - startDistance) / (endDistance - startDistance);
         view.setAlpha(Math.min(Math.max(0.0F, 1.0F - startDistance), 1.0F));
      }

   }

   public final void Q(View view, float xVelocity, float yVelocity) {
      this.activePointerId = -1;
      int width = view.getWidth();
      boolean dismissing = true;
      SwipeDismissBehavior owner = this.behavior;
      boolean shouldDismiss;
      // Any non-zero horizontal velocity decides by direction alone, ignoring distance; a release
      // at rest dismisses once travel reaches round(width*e), e.g. 100 for width 200 and e 0.5.
      if(xVelocity != 0.0F) {
         WeakHashMap views = ViewSupport.views;
         boolean rtl = LayoutDirectionHelper.getLayoutDirection(view) == 1;
         int direction = owner.d;
         // a fling dismisses only in a direction the behavior allows
         if(direction == 2) {
            shouldDismiss = true;
         } else if(direction == 0) {
            shouldDismiss = rtl ? xVelocity < 0.0F : xVelocity > 0.0F;
         } else if(direction == 1) {
            shouldDismiss = rtl ? xVelocity > 0.0F : xVelocity < 0.0F;
         } else {
            shouldDismiss = false;
         }
      } else {
         int dragged = view.getLeft() - this.capturedLeft;
         int threshold = Math.round((float)view.getWidth() * owner.e);
         shouldDismiss = Math.abs(dragged) >= threshold;
      }

      int targetLeft;
      if(shouldDismiss) {
         // A dismissal moves one full width off the origin, leftward when flung left or already
         // left of it, otherwise rightward.
         if(!(xVelocity < 0.0F) && view.getLeft() >= this.capturedLeft) {
            targetLeft = this.capturedLeft + width;
         } else {
            targetLeft = this.capturedLeft - width;
         }
      } else {
         targetLeft = this.capturedLeft;
         dismissing = false;
      }

      // Settling frames are posted only if settleCapturedViewAt returns true.
      if(owner.a.settleCapturedViewAt(targetLeft, view.getTop())) {
         SettleRunnable settle = new SettleRunnable(owner, view, dismissing);
         WeakHashMap views = ViewSupport.views;
         AnimationPostHelper.postOnAnimation(view, settle);
      }
   }

   public final int e(View view, int left) {
      WeakHashMap views = ViewSupport.views;
      boolean rtl;
      if(LayoutDirectionHelper.getLayoutDirection(view) == 1) {
         rtl = true;
      } else {
         rtl = false;
      }

      // Layout direction 1 is right-to-left. Mode 0 allows travel toward the end edge only, mode 1
      // toward the start only, any other value both ways, each up to one width.
      int direction = this.behavior.d;
      int min;
      int max;
      if(direction == 0) {
         if(rtl) {
            min = this.capturedLeft - view.getWidth();
            max = this.capturedLeft;
         } else {
            min = this.capturedLeft;
            max = view.getWidth() + this.capturedLeft;
         }
      } else if(direction != 1) {
         min = this.capturedLeft - view.getWidth();
         max = view.getWidth() + this.capturedLeft;
      } else if(!rtl) {
         min = this.capturedLeft - view.getWidth();
         max = this.capturedLeft;
      } else {
         min = this.capturedLeft;
         max = view.getWidth() + this.capturedLeft;
      }

      int clamped = left;
      if(left < min) {
         clamped = min;
      }

      return Math.min(clamped, max);
   }

   /**
    * The vertical position never changes during a drag.
    */
   public final int f(View view, int top) {
      return view.getTop();
   }

   /**
    * Capture is refused while another pointer is active; otherwise behavior.r decides.
    */
   public final boolean k0(View view, int pointerId) {
      int active = this.activePointerId;
      boolean matches;
      if(active != -1 && active != pointerId) {
         matches = false;
      } else {
         matches = true;
      }

      return matches && this.behavior.r(view);
   }

   public final int u(View view) {
      return view.getWidth();
   }
}
