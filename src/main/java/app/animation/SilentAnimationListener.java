/*
 * Animation listener with empty start, end and repeat callbacks, used where a listener is required
 * but nothing should happen.
 */
package app.animation;

import android.view.animation.Animation;

public final class SilentAnimationListener implements Animation.AnimationListener {
    @Override
    public final void onAnimationStart(Animation progressAnimation) {
    }

    @Override
    public final void onAnimationEnd(Animation progressAnimation) {
    }

    @Override
    public final void onAnimationRepeat(Animation progressAnimation) {
    }
}
