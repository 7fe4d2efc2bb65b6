/*
 * A ViewDragHelper callback that runs swipe-to-dismiss for a SwipeDismissBehavior. Capture records
 * the pointer and the view's starting left edge. Drag callbacks fade the view and clamp its motion
 * against that start, and release settles it one width away or back to the start, posting a
 * SettleRunnable to animate it. activePointerId and capturedLeft are shared by all callbacks, so
 * capture must come first.
 */
package com.google.android.material.behavior;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public final class SwipeDismissCallback extends ViewDragHelper.Callback {
   /**
    * INVALID_POINTER while no pointer holds the view; onViewReleased resets it to that value.
    */
   public int activePointerId;
   public final SwipeDismissBehavior behavior;
   /**
    * The view's left edge at capture, the base for every distance, clamp bound and settle target.
    */
   public int capturedLeft;

   public SwipeDismissCallback(SwipeDismissBehavior behavior) {
      super();
      this.activePointerId = ViewDragHelper.INVALID_POINTER;
      this.behavior = behavior;
   }

   public final void onViewCaptured(View view, int pointerId) {
      this.activePointerId = pointerId;
      this.capturedLeft = view.getLeft();
      ViewParent parent = view.getParent();
      if(parent != null) {
         // Stops ancestors such as a scrolling parent from taking the touch stream while the drag
         // runs.
         parent.requestDisallowInterceptTouchEvent(true);
      }
   }

   public final void onViewDragStateChanged(int state) {
      // drag state changes need no handling here
   }

   public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
      float width = view.getWidth();
      SwipeDismissBehavior owner = this.behavior;
      // Alpha stays 1 up to width*alphaStartSwipeDistance of travel either way, then falls linearly
      // to 0 at width*alphaEndSwipeDistance: width 200, 0.1, 0.6 and travel 70 give 1-(70-20)/100 = 0.5.
      float startDistance = width * owner.alphaStartSwipeDistance;
      float endDistance = view.getWidth() * owner.alphaEndSwipeDistance;
      float distance = Math.abs(left - this.capturedLeft);
      if(distance <= startDistance) {
         view.setAlpha(1.0F);
      } else if(distance >= endDistance) {
         view.setAlpha(0.0F);
      } else {
         // The reused variable now holds the fraction of the fade band travelled, and the clamp
         // keeps the alpha within 0 to 1.
         startDistance = (distance - startDistance) / (endDistance - startDistance);
         view.setAlpha(Math.min(Math.max(0.0F, 1.0F - startDistance), 1.0F));
      }

   }

   public final void onViewReleased(View view, float xVelocity, float yVelocity) {
      this.activePointerId = ViewDragHelper.INVALID_POINTER;
      int width = view.getWidth();
      boolean dismissing = true;
      SwipeDismissBehavior owner = this.behavior;
      boolean shouldDismiss;
      // Any non-zero horizontal velocity decides by direction alone, ignoring distance; a release
      // at rest dismisses once travel reaches round(width*dragDismissThreshold), e.g. 100 for
      // width 200 and a threshold of 0.5.
      if(xVelocity != 0.0F) {
         boolean rtl = ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
         int direction = owner.swipeDirection;
         // a fling dismisses only in a direction the behavior allows
         if(direction == SwipeDismissBehavior.SWIPE_DIRECTION_ANY) {
            shouldDismiss = true;
         } else if(direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
            shouldDismiss = rtl ? xVelocity < 0.0F : xVelocity > 0.0F;
         } else if(direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
            shouldDismiss = rtl ? xVelocity > 0.0F : xVelocity < 0.0F;
         } else {
            shouldDismiss = false;
         }
      } else {
         int dragged = view.getLeft() - this.capturedLeft;
         int threshold = Math.round(view.getWidth() * owner.dragDismissThreshold);
         shouldDismiss = Math.abs(dragged) >= threshold;
      }

      int targetLeft;
      if(shouldDismiss) {
         // Goes left on a negative fling or when the view sits left of its start, otherwise right.
         // Example: capturedLeft 0, width 200, at rest at left 120 gives target 200; a positive
         // fling while at left -10 gives -200.
         if(!(xVelocity < 0.0F) && view.getLeft() >= this.capturedLeft) {
            targetLeft = this.capturedLeft + width;
         } else {
            targetLeft = this.capturedLeft - width;
         }
      } else {
         // Not dismissing sends the view back to its start, and the false flag stops
         // SettleRunnable from reporting a dismissal.
         targetLeft = this.capturedLeft;
         dismissing = false;
      }

      // When the helper needs no motion and returns false, no runnable is posted, so no dismissal
      // is reported from here.
      if(owner.viewDragHelper.settleCapturedViewAt(targetLeft, view.getTop())) {
         SettleRunnable settle = new SettleRunnable(owner, view, dismissing);
         ViewCompat.postOnAnimation(view, settle);
      }
   }

   public final int clampViewPositionHorizontal(View view, int left, int dx) {
      boolean rtl;
      if(ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) {
         rtl = true;
      } else {
         rtl = false;
      }

      // START_TO_END allows travel toward the end edge only, END_TO_START toward the start only,
      // any other value both ways, each up to one width.
      int direction = this.behavior.swipeDirection;
      int min;
      int max;
      // RTL layouts mirror the bounds. Example: LTR START_TO_END with capturedLeft 0 and width 200
      // allows 0 to 200, so a left of -30 becomes 0.
      if(direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
         if(rtl) {
            min = this.capturedLeft - view.getWidth();
            max = this.capturedLeft;
         } else {
            min = this.capturedLeft;
            max = view.getWidth() + this.capturedLeft;
         }
      } else if(direction != SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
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

      // Lower bound first, then upper; min never exceeds max, so the result always lies in range.
      return Math.min(clamped, max);
   }

   public final int clampViewPositionVertical(View view, int top, int dy) {
      // Vertical motion is locked to the current top.
      return view.getTop();
   }

   /**
    * Capture is refused while another pointer is active; otherwise behavior.canSwipeDismissView decides.
    */
   public final boolean tryCaptureView(View view, int pointerId) {
      int active = this.activePointerId;
      boolean matches;
      // The same pointer may capture again; only a different pointer is refused while one is
      // active.
      if(active != ViewDragHelper.INVALID_POINTER && active != pointerId) {
         matches = false;
      } else {
         matches = true;
      }

      return matches && this.behavior.canSwipeDismissView(view);
   }

   public final int getViewHorizontalDragRange(View view) {
      // A non-zero range lets the helper treat the view as draggable horizontally.
      return view.getWidth();
   }
}
