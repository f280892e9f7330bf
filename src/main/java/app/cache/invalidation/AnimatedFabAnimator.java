/*
 * Animates a floating action button's vertical translation through a ViewAnimationProxy shared via
 * a cache, rather than through the view itself. The chained calls record a 200 ms duration and an
 * interpolator, and each returns this. translateY works out the distance to the target and may
 * drop a flagged step from a running animation, cancelling it. It then appends a new step to
 * pendingSteps and reposts the runnable on the button. The listener reads and removes entries in
 * animationStates, and translateY scans the same map.
 */
package app.cache.invalidation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import animation.BaseAnimation;

import com.melnykov.fab.FloatingActionButton;

import proxy.ViewAnimationProxy;

import tasks.SaveExpenseCoroutine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.WeakHashMap;

public final class AnimatedFabAnimator extends FabAnimator {
   public final ViewAnimationProxy animator;
   public final WeakReference buttonRef;
   public final AnimatedFabListener listener;
   public boolean durationSet;
   public long duration;
   public boolean interpolatorSet;
   public Interpolator interpolator;
   public final ArrayList pendingSteps;
   public final SaveExpenseCoroutine runnable;
   /**
    * Maps each running animation to its AnimatedAnimationState. The listener reads an entry in d
    * and removes it in b.
    */
   public final HashMap animationStates;

   public AnimatedFabAnimator(FloatingActionButton button) {
      this.durationSet = false;
      this.interpolatorSet = false;
      this.listener = new AnimatedFabListener(this);
      this.pendingSteps = new ArrayList();
      this.runnable = new SaveExpenseCoroutine(3, this);
      this.animationStates = new HashMap();
      this.buttonRef = new WeakReference(button);
      // Reuse the cached proxy only while it is still attached to the button
      WeakHashMap proxies = ViewAnimationProxy.CACHE;
      ViewAnimationProxy proxy = (ViewAnimationProxy)proxies.get(button);
      // A new proxy is stored back in the shared cache, so the next animator created for this
      // button can pick it up.
      if(proxy == null || proxy != button.getAnimation()) {
         proxy = new ViewAnimationProxy(button);
         proxies.put(button, proxy);
      }
      this.animator = proxy;
   }

   @Override
   public final FabAnimator applyDefaultDuration() {
      this.durationSet = true;
      // A fixed 200 ms; durationSet records that a duration was applied.
      this.duration = 200L;
      return this;
   }

   @Override
   public final FabAnimator setInterpolator(AccelerateDecelerateInterpolator interpolator) {
      this.interpolatorSet = true;
      this.interpolator = interpolator;
      return this;
   }

   @Override
   public final FabAnimator translateY(float y) {
      // The start point is the proxy's stored translation, not the view's. For example, a current
      // value of 40 and a target of 0 give a delta of -40.
      float currentY = this.animator.translationY;
      float deltaTranslation = y - currentY;
      HashMap states = this.animationStates;
      BaseAnimation step = null;
      if(states.size() > 0) {
         Iterator keys = states.keySet().iterator();

         // Drop the pending translation of a running animation; cancel it once nothing is left to animate
         while(keys.hasNext()) {
            BaseAnimation running = (BaseAnimation)keys.next();
            AnimatedAnimationState animationState = (AnimatedAnimationState)states.get(running);
            ArrayList pendingSteps = animationState.steps;
            // Only states that have the value-2 flag bit and at least one step are touched. Since
            // -3 is the complement of 2, the next line clears just that bit. A state whose flags
            // then reach zero is chosen for cancelling, and the break stops at the first such
            // state.
            if((animationState.flags & 2) != 0 && pendingSteps.size() > 0) {
               pendingSteps.remove(0);
               animationState.flags &= -3;
               if(animationState.flags == 0) {
                  step = running;
                  break;
               }
            }
         }
      }

      if(step != null) {
         step.cancel();
      }

      // The listener turns this into start + delta × fraction. With start 40, delta -40 and
      // fraction 0.5, that gives 20.
      AnimatedTranslationStep step1 = new AnimatedTranslationStep();
      step1.startTranslation = currentY;
      step1.deltaTranslation = deltaTranslation;
      this.pendingSteps.add(step1);
      View button = (View)this.buttonRef.get();
      if(button != null) {
         // Removing before posting keeps at most one pending copy of the runnable, so several
         // calls before it runs collapse into one. If the button has been collected, nothing is
         // posted but the step stays in pendingSteps.
         button.removeCallbacks(this.runnable);
         button.post(this.runnable);
      }

      return this;
   }
}
