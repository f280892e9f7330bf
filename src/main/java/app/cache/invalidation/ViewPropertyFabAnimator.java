/*
 * Forwards each chained call to the button's ViewPropertyAnimator, so the platform animator
 * performs the translation itself.
 */
package app.cache.invalidation;

import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.melnykov.fab.FloatingActionButton;

import java.lang.ref.WeakReference;

public final class ViewPropertyFabAnimator extends FabAnimator {
   /**
    * Only a weak reference is kept. Once the animator is collected, every call does nothing but
    * still returns this for chaining.
    */
   public final WeakReference animatorRef;

   public ViewPropertyFabAnimator(FloatingActionButton button) {
      this.animatorRef = new WeakReference(button.animate());
   }

   @Override
   public final FabAnimator applyDefaultDuration() {
      ViewPropertyAnimator animator = (ViewPropertyAnimator)this.animatorRef.get();
      if(animator != null) {
         animator.setDuration(200L);
      }

      return this;
   }

   @Override
   public final FabAnimator setInterpolator(AccelerateDecelerateInterpolator interpolator) {
      ViewPropertyAnimator animator = (ViewPropertyAnimator)this.animatorRef.get();
      if(animator != null) {
         animator.setInterpolator(interpolator);
      }

      return this;
   }

   @Override
   public final FabAnimator translateY(float y) {
      ViewPropertyAnimator animator = (ViewPropertyAnimator)this.animatorRef.get();
      if(animator != null) {
         // translationY animates to an absolute target, so no start value or delta is tracked
         // here, unlike the other animators.
         animator.translationY(y);
      }

      return this;
   }
}
