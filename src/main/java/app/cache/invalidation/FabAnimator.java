/*
 * Common chaining interface for FAB translation animators; each method configures or requests a
 * translation and returns the animator.
 */
package app.cache.invalidation;

import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.WeakHashMap;

public abstract class FabAnimator {
   /**
    * Weak keys let an entry disappear once its key is no longer referenced.
    */
   public static final WeakHashMap animatorCache = new WeakHashMap(0);

   public abstract FabAnimator applyDefaultDuration();

   public abstract FabAnimator setInterpolator(AccelerateDecelerateInterpolator interpolator);

   public abstract FabAnimator translateY(float y);
}
