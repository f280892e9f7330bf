/*
 * Animation listener whose start, end and repeat callbacks all do nothing, for calls that require
 * a listener.
 */
package app.animation;

import android.view.animation.Animation;

public final class EmptyAnimationListener implements Animation.AnimationListener {
    @Override
    public final void onAnimationStart(Animation hideAnimation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
