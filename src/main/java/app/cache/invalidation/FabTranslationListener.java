/*
 * Drives a ViewFabAnimator's button directly from animation progress. On each update, d reads the
 * animation's ViewAnimationState and sets the view's translationY to start plus delta times
 * fraction for each step. It invalidates the view before the steps when flagged, and always after
 * them. b removes the finished animation from the owner's map; a, c and e are empty.
 */
package app.cache.invalidation;

import android.view.View;

import animation.BaseAnimation;
import animation.ValueAnimation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.Reference;
import java.util.ArrayList;

public final class FabTranslationListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
   public final ViewFabAnimator owner;

   public FabTranslationListener(ViewFabAnimator owner) {
      this.owner = owner;
   }

   @Override
   public final void a(ValueAnimation animation) {
   }

   @Override
   public final void b(ValueAnimation animation) {
      this.owner.animationStates.remove(animation);
      this.owner.animationStates.isEmpty();
   }

   @Override
   public final void c(ValueAnimation animation) {
   }

   @Override
   public final void d(ValueAnimation animation) {
      float fraction = animation.fraction;
      Reference viewRef = this.owner.buttonRef;
      ViewAnimationState state = (ViewAnimationState)this.owner.animationStates.get(animation);
      ArrayList steps = state.steps;
      // If any of the low nine flag bits is set, the view is invalidated before it is translated.
      boolean needsInvalidation = (state.flags & 511) != 0;
      if(needsInvalidation) {
         View view = (View)viewRef.get();
         if(view != null) {
            view.invalidate();
         }
      }

      int index = 0;

      for(int count = steps.size(); index < count; ++index) {
         ViewTranslationStep step = (ViewTranslationStep)steps.get(index);
         // For example, start 0, delta 56 and fraction 0.5 give 28. A later step overwrites an
         // earlier one's value.
         float translation = step.deltaTranslation * fraction + step.startTranslation;
         // The reference is read once per step. If the button has been collected, the steps are
         // skipped without error.
         View button = (View)viewRef.get();
         if(button != null) {
            button.setTranslationY(translation);
         }
      }

      View view = (View)viewRef.get();
      if(view != null) {
         view.invalidate();
      }

   }

   @Override
   public final void e(BaseAnimation animation) {
   }
}
