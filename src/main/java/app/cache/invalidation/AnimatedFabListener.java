/*
 * Applies animation progress to the owning AnimatedFabAnimator's proxy and forgets finished
 * animations. On each update, d looks up the animation's state and interpolates every recorded
 * step into the proxy's translationY. It invalidates the button before the steps when flagged, and
 * always after them. b drops the animation's entry from the owner's map; a, c and e do nothing.
 */
package app.cache.invalidation;

import android.view.View;

import animation.BaseAnimation;
import animation.ValueAnimation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import proxy.ViewAnimationProxy;

import java.lang.ref.Reference;
import java.util.ArrayList;

public final class AnimatedFabListener implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
   public final AnimatedFabAnimator owner;

   public AnimatedFabListener(AnimatedFabAnimator owner) {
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
      AnimatedFabAnimator owner = this.owner;
      Reference viewRef = owner.buttonRef;
      // The animation must have an entry in animationStates, or state is null when its steps are
      // read.
      AnimatedAnimationState state = (AnimatedAnimationState)owner.animationStates.get(animation);
      ArrayList steps = state.steps;
      // If any of the low nine flag bits is set, the button gets an extra invalidate before the
      // steps are applied.
      boolean needsInvalidation = (state.flags & 511) != 0;

      View view;
      if(needsInvalidation) {
         view = (View)viewRef.get();
         if(view != null) {
            view.invalidate();
         }
      }

      int index = 0;

      for(int count = steps.size(); index < count; ++index) {
         AnimatedTranslationStep step = (AnimatedTranslationStep)steps.get(index);
         // Linear interpolation per step: start 10, delta 30 and fraction 0.25 give 17.5. With
         // several steps each write replaces the last, so the final step's value stands.
         float translation = step.deltaTranslation * fraction + step.startTranslation;
         ViewAnimationProxy proxy = owner.animator;
         // beforeUpdate and afterUpdate wrap the write only when the value actually changes. When
         // it doesn't, both calls are skipped.
         if(proxy.translationY != translation) {
            proxy.beforeUpdate();
            proxy.translationY = translation;
            proxy.afterUpdate();
         }
      }

      // This invalidate always runs after the steps, so the new translation gets drawn. A
      // collected button is skipped.
      view = (View)viewRef.get();
      if(view != null) {
         view.invalidate();
      }

   }

   @Override
   public final void e(BaseAnimation animation) {
   }
}
