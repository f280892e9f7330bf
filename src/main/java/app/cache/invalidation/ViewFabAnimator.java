/*
 * Queues vertical translations for a floating action button, reading its current translation
 * straight from the view. The chained calls set a 200 ms duration and an interpolator. translateY
 * computes the distance to the target and may drop a flagged step from a running animation,
 * cancelling it. It then appends a new step and reposts the runnable on the button. The listener
 * reads and removes entries in animationStates, and translateY scans the same map.
 */
package app.cache.invalidation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import animation.BaseAnimation;

import com.melnykov.fab.FloatingActionButton;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ViewFabAnimator extends FabAnimator {

    public final WeakReference buttonRef;
    public final FabTranslationListener listener;
    public final ArrayList pendingSteps;
    public final InvalidationRunnable runnable;
    public final HashMap animationStates;
    public boolean durationSet;
    public long duration;
    public boolean interpolatorSet;
    public Interpolator interpolator;

    public ViewFabAnimator(FloatingActionButton button) {
        this.durationSet = false;
        this.interpolatorSet = false;
        this.listener = new FabTranslationListener(this);
        this.pendingSteps = new ArrayList();
        this.runnable = new InvalidationRunnable(0, this);
        this.animationStates = new HashMap();
        this.buttonRef = new WeakReference(button);
    }

    @Override
    public final FabAnimator applyDefaultDuration() {
        this.durationSet = true;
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
        Reference viewRef = this.buttonRef;
        // Stays 0 when the button has been collected, so the delta then equals the target itself.
        float currentY = 0.0F;
        View view = (View)viewRef.get();
        if(view != null) {
            currentY = view.getTranslationY();
        }

        // For example, a view at 56 with a target of 0 gives a delta of -56.
        float deltaTranslation = y - currentY;
        HashMap states = this.animationStates;
        BaseAnimation step = null;
        if(states.size() > 0) {
            Iterator keys = states.keySet().iterator();

            // Drop the pending translation of a running animation; cancel it once nothing is left to animate
            while(keys.hasNext()) {
                BaseAnimation running = (BaseAnimation)keys.next();
                ViewAnimationState animationState = (ViewAnimationState)states.get(running);
                ArrayList pendingSteps = animationState.steps;
                // Only states that have the value-2 flag bit and at least one step are touched.
                // Since -3 is the complement of 2, the next line clears just that bit. The first
                // state whose flags reach zero is the one cancelled.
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

        // The listener computes start + delta × fraction from these two values. With start 56,
        // delta -56 and fraction 1, that gives 0.
        ViewTranslationStep step1 = new ViewTranslationStep();
        step1.startTranslation = currentY;
        step1.deltaTranslation = deltaTranslation;
        this.pendingSteps.add(step1);
        View button = (View)viewRef.get();
        if(button != null) {
            // Removing before posting keeps at most one pending copy of the runnable, so repeated
            // calls collapse into one run. Without a live button nothing is posted.
            button.removeCallbacks(this.runnable);
            button.post(this.runnable);
        }

        return this;

    }

}
